/*
 * Supplies paged offline-list data and offline actions to the view. getObservable builds the list
 * request for a page, and mapObservable then decorates every item of a result in place with two
 * colored text builders. Both color spans are created once per presenter and reused for every
 * item. Each of the other methods sends one request through bridgeSubscribe and reports back to
 * the view without touching the list items.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.OffLineContract
import com.zennorel.lemapay.ui.me.model.OffLineModel
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import io.reactivex.Observable

class OffLinePresenterImpl : BaseRefreshImpl<OffLineModel, OffLineContract.View>(), OffLineContract.Presenter {

    /**
     * Red marks the urgent case in both builders and orange marks the other case.
     */
    private val redSpan = ForegroundColorSpan(R.color.color_240_85_33.getColor())
    private val orangeSpan = ForegroundColorSpan(R.color.color_211_115_0.getColor())

    // action is the list type to load; defaults to 1 when not given
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<OffLineModel>>> {
        // Any non-null action must be an Int, or the cast throws.
        return ApiManager.lemapPayService.getOffLineList(page, if (action != null) action as Int else 1)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<OffLineModel>>) {
        // Both strings need an attached view, since the !! throws when mView or its context is
        // null.
        val outTime = R.string.off_out_of_time_tip.getStringResource(mView?.getContext()!!)
        val thisOutTime = R.string.off_this_out_of_time.getStringResource(mView?.getContext()!!)
        model.data.list.forEach {
            val endTime = it.getNum() > 0
            val curDay = it.status == -2
            it.infoBuilder = SpannableStringBuilder(
                R.string.off_out_of_time.getFormattedString(mView?.getContext()!!, it.num)
            ).let { span ->
                span.append(outTime)
                // Only the formatted count is colored: the span runs from 0 to where the appended
                // outTime begins, red when getNum() is positive and orange otherwise.
                span.setSpan(
                    if (endTime) redSpan else orangeSpan,
                    0,
                    span.indexOf(outTime),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                span
            }
            it.subInfoBuilder = SpannableStringBuilder().apply {
                // With an empty str the sub-text stays an empty builder. Otherwise only str is
                // colored: a 6-character prefix and a 4-character str give a span from 6 to 10,
                // red when status is -2 and orange otherwise.
                if (it.str.isNotEmpty()) {
                    append(thisOutTime)
                    append(it.str)
                    setSpan(
                        if (curDay) redSpan else orangeSpan,
                        thisOutTime.length,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }


    override fun applyOffline(position: Int, bill_id: String, isApply: Boolean) {
        bridgeSubscribe(
            ApiManager.lemapPayService.handleApply(bill_id, if (isApply) 1 else -1).compose(applyNetworkSchedulers()), {
                mView?.showApplyStatus(position, it.data)
            }, {
                mView?.showError(it.message)
            }
        )
    }


    override fun loadOfflineAmount(bean: OfflineAmountModel) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService.getMaxAmount(bean.code, bean.uid).compose(applyNetworkSchedulers()),
            {
                // The view receives the bean it was called with, not the response body, which is
                // not read here.
                mView?.showOfflineAmount(bean)
                mView?.unloading()
            }, {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    override fun submitOffline(uid: String) {
        bridgeSubscribe(
            ApiManager.lemapPayService.deleteParent(uid).compose(applyNetworkSchedulers()),
            {
                // A state above 0 counts as success, and any other state shows the server's msg. A
                // failed request shows the empty state rather than an error.
                if (it.data.state > 0)
                    mView?.showSubmitSuccess()
                else {
                    mView?.showError(it.msg)
                }
            },
            {
                mView?.showApplyEmpty()
            }
        )
    }

}
