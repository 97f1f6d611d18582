/*
 * Binds one ad entry per row: the title, the address and a category tag, with the tag tinted when
 * a color is given. It then shows up to three image slots to match the image count and loads each
 * of the first three images into its slot. Loads use rounded corners and a recommend placeholder.
 * Slots beyond the count are set invisible rather than left showing images from an earlier bind of
 * the same row.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.allen.library.SuperButton
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.AdListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeServiceListAdapter : BaseQuickAdapter<AdListBean, BaseViewHolder>(R.layout.item_home_service_list) {
    override fun convert(helper: BaseViewHolder, item: AdListBean) {
        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_address, item.address)
            .setText(R.id.tv_type, item.show_cate_type)

        // A non-empty cat_color must be a string that Color.parseColor accepts, such as "#RRGGBB",
        // and it colors both the tag text and its stroke. When cat_color is empty the tag keeps
        // whatever colors it already had.
        if (!TextUtils.isEmpty(item.cat_color)) {
            val superButton = helper.getView<SuperButton>(R.id.tv_type)
            superButton.setTextColor(Color.parseColor(item.cat_color))
            superButton.setStrokeColor(item.cat_color)
        }

        val iv1 = helper.getView<ImageView>(R.id.iv_banner_1)
        val iv2 = helper.getView<ImageView>(R.id.iv_banner_2)
        val iv3 = helper.getView<ImageView>(R.id.iv_banner_3)

        // There are three image slots. A count of three or more shows all three, and the loop
        // below fills the first three slots.
        when (item.images.size) {
            // With no images, all three slots are hidden, which clears any images left from an
            // earlier item bound to this recycled row.
            0 -> {
                iv1.setInvisible()
                iv2.setInvisible()
                iv3.setInvisible()
            }

            1 -> {
                show(iv1)
                iv2.setInvisible()
                iv3.setInvisible()
            }

            2 -> {
                show(iv1)
                show(iv2)
                iv3.setInvisible()
            }

            else -> {
                show(iv1)
                show(iv2)
                show(iv3)
            }
        }

        // Example: with two images, index 0 loads into iv1 and index 1 into iv2, and iv3 stays
        // hidden. With five images, indices 3 and 4 match no branch and are not shown.
        item.images.forEachIndexed { index, bean ->
            when (index) {
                0 -> {
                    // The 6-unit corner radius goes through toPixelSize and is truncated to an Int
                    // before it is passed to loadImage.
                    bean.url.loadImage(
                        view = iv1,
                        placeholderRes = R.drawable.ic_default_holder_recommend,
                        radius = 6.toPixelSize().toInt()
                    )
                }

                1 -> {
                    bean.url.loadImage(
                        view = iv2,
                        placeholderRes = R.drawable.ic_default_holder_recommend,
                        radius = 6.toPixelSize().toInt()
                    )
                }

                2 -> {
                    bean.url.loadImage(
                        view = iv3,
                        placeholderRes = R.drawable.ic_default_holder_recommend,
                        radius = 6.toPixelSize().toInt()
                    )
                }
            }
        }



    }
}
