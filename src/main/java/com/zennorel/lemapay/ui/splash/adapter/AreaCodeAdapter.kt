/*
 * Binds an area-code list in which type 0 rows show a country and its dialing code, while types 1
 * and 2 are section titles sharing one layout. getPosition maps an index letter to a row: it first
 * scans each item's indexString, then falls back to title positions recorded in convert as rows
 * are bound. So the fallback knows only titles that have been bound at least once.
 */
package com.zennorel.lemapay.ui.splash.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.model.AreaCodeBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AreaCodeAdapter :
    BaseMultiItemQuickAdapter<AreaCodeBean, BaseViewHolder>(null) {
    init {
        addItemType(0, R.layout.item_area_code)
        addItemType(1, R.layout.item_area_code_title)
        addItemType(2, R.layout.item_area_code_title)
    }

    /**
     * Filled lazily by convert, keyed by title text, or by "$" for type 2. The first recorded
     * position for a key is never replaced.
     */
    private val letterPositions = HashMap<String, Int>()


    /**
     * Returns the first match, so with rows [A title, Angola, B title] where only the third has
     * indexString "B", getPosition("B") gives 2. It returns -1 when neither the data nor the map
     * knows the letter.
     */
    fun getPosition(letter: String): Int {

        // 1. 先在原始数据中找
        for (i in 0 until data.size) {
            if (getData()[i].indexString == letter) {
                return i
            }
        }

        // 2. 找不到？看“句柄表”
        return letterPositions[letter] ?: -1
    }

    override fun convert(helper: BaseViewHolder, item: AreaCodeBean) {
        if (item.type == 0) {
            helper.setText(R.id.tv_countries, item.country)
                .setText(R.id.tv_code, item.code)

        } else if (item.type == 2) {
            helper.setText(com.ccj.poptabview.R.id.tv_title, item.country)
            // Only the first bound type-2 title is kept, under the fixed key "$", however many
            // type-2 rows exist.
            if (letterPositions.containsKey("$") == false) {
                letterPositions.put("$", helper.layoutPosition)

            }
        } else {
            helper.setText(com.ccj.poptabview.R.id.tv_title, item.country)
            if (letterPositions.containsKey(item.country) == false) {
                letterPositions.put(item.country,
                    helper.layoutPosition)
            }
        }
    }
}
