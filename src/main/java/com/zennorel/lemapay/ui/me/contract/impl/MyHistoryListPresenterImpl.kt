/*
 * Paged bill history presenter: getObservable picks the endpoint for each page from the currency
 * type passed as action, and mapObservable then turns every item's bill_monthly into a styled
 * label kept on the item's builder. One span, created when the presenter is built, is shared by
 * every label.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.im.utils.DisplayUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.MyBilHistoryListContract
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.me.model.MyHistoryItemModel
import io.reactivex.Observable

class MyHistoryListPresenterImpl : BaseRefreshImpl<MyHistoryItemModel, MyBilHistoryListContract.View>(), MyBilHistoryListContract.Presenter {

    /**
     * Sets an 18dp text size, converted to pixels, and a fixed color for the month part of each
     * label.
     */
    private val monthSpan = TextAppearanceSpan(
        null, 0,
        DisplayUtil.dp2px(
            context
            , 18f
        ), ColorStateList.valueOf(
            getColor(
                R.color.color_D18516
            )
        ), null
    )

    override fun getObservable(
        page: Int
        , action: Any?
    ): Observable<ResultBean<BaseListBean<MyHistoryItemModel>>> {
        // action must be an Int currency type; any other value, including null, fails the cast and
        // throws.
        val currencyType = action as Int
        // Only the settlement type uses getBillList; every other currency type goes to
        // getOriginBillList.
        return if (currencyType == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) {
            ApiManager.lemapPayService.getBillList(
                page
                , currencyType
            )
        } else {
            ApiManager.lemapPayService.getOriginBillList(
                page
                , currencyType
            )
        }
    }

    override fun mapObservable(model: ResultBean<BaseListBean<MyHistoryItemModel>>) {
        model.data.list.forEach {
            // bill_monthly must contain at least one dash: the part before it is the year and the
            // part after it the month, so a value shaped year-month becomes the label month/year.
            val split = it.bill_monthly.split("-")
            val year = split[0]
            val month = split[1] + "/"
            val spannable = SpannableStringBuilder(
                month
            )
            it.builder = spannable
            // INCLUSIVE_EXCLUSIVE keeps the span off text appended at its end, so the year added
            // next stays unstyled while month/ takes the size and color.
            it.builder.setSpan(
                monthSpan
                , 0
                , month.length
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.builder.append(
                year
            )
        }
    }
}
