/*
 * Turns the city result into one flat list for an alphabetic index. Each city gets an uppercase
 * letter from its pinyin. A header row of type 1 is inserted before the first city with each new
 * letter, and every city follows as a type 0 row. A final sort by letter then groups the rows.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.chat.ext.getIndexLetter
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.blankj.utilcode.util.PinyinUtils
import io.reactivex.functions.Function

object CityCodeImplGetCityCodeMapper : Function<ResultBean<MutableList<CityCodeBean>>, List<CityCodeBean>> {
    override fun apply(it: ResultBean<MutableList<CityCodeBean>>): List<CityCodeBean> {
        val result = mutableListOf<CityCodeBean>()
        it.data.forEachIndexed { index, city ->
            val current = PinyinUtils.ccs2Pinyin(city.city)?.toUpperCase() ?: ""
            //取拼音首字母作为索引
            var indexStr = current.getIndexLetter()

            // Uppercasing again keeps header lookups and the sort key consistent, whatever case
            // the letter helper returns.
            indexStr = indexStr.toUpperCase()

            // The first city always opens with a header, so the check below finds that header and
            // adds no second one.
            if(index == 0){
                result.add(CityCodeBean(city.i_am_here,city.id,1,city.currency, city.country, city.country_en,
                        city.city,city.city_en,city.max_filter_price,city.min_filter_price,city.intervel_price,indexStr,"0"))
            }

            if (result.isNotEmpty()) {
                //取出最後一項 如果該首字母還沒有索引頭 則添加索引頭
                val last = result.last()
                // All cities sharing a letter share one header. For example, Berlin, Beijing,
                // Athens becomes header B, Berlin, Beijing, header A, Athens.
                if ((last.type == 0 || last.type == 1) && result.none { h -> h.type == 1 && h.indexString == indexStr }) {
                    // A header copies the fields of the first city under its letter and differs
                    // from it only in type.
                    result.add(CityCodeBean(city.i_am_here,city.id,1, city.currency, city.country, city.country_en, city.city,city.city_en,city.max_filter_price,
                            city.min_filter_price,city.intervel_price,indexStr,"0"))
                }
            }

            //添加具体的数据
            result.add(CityCodeBean(city.i_am_here,city.id,0,city.currency, city.country, city.country_en, city.city,city.city_en,city.max_filter_price,
                    city.min_filter_price,city.intervel_price,indexStr,"0"))
        }

        //按首字母进行排序
        if (result.isNotEmpty()) {
            // sortWith is stable, so each header, added just before its first city, stays at the
            // top of its group: header B, Berlin, Beijing, header A, Athens ends as header A,
            // Athens, header B, Berlin, Beijing.
            result!!.sortWith(CityCodeImplGetCityCodeComparator)
        }
        // Empty data gives an empty list.
        return result
    }
}
