/*
 * Requests product items with a query map built by the caller, then highlights the searched
 * keyword in each item's name and en_name. getObservable saves the keyword in a field that
 * mapObservable later reads. The two calls must therefore run in that order for the same search,
 * or the highlights follow an older keyword.
 */
package com.zennorel.lemapay.ui.demand.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.demand.contract.ProductHotelContract
import com.zennorel.lemapay.ui.demand.model.ProductItemModel
import io.reactivex.Observable

class ProductHotelPresenterImpl : BaseRefreshImpl<ProductItemModel, ProductHotelContract.View>(), ProductHotelContract.Presenter {
    private var keyword: String? = ""

    override fun getObservable(
        page: Int, action: Any?
    ): Observable<ResultBean<BaseListBean<ProductItemModel>>> {
        // action must be a non-null MutableMap<String, String>, and any other value fails this
        // unchecked cast. The caller's own map is the one that receives the two fixed entries
        // below.
        val map = action as MutableMap<String, String>
        keyword = map["keyword"]
        map["_ct"] = "operation"
        map["_ac"] = "get_item_list"
        return ApiManager.leServices.queryProductItems(map)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<ProductItemModel>>) {
        // highlight the searched keyword in both names
        keyword?.takeIf { it.isNotEmpty() }?.let { word ->
            model.data.list.forEach {
                it.nameSpan = it.name.highlightKeyword(word)
                it.enNameSpan = it.en_name.highlightKeyword(word)
            }
        }
    }
}
