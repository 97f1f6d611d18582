/*
 * Lets a trader pick a start and end date-time, then loads receipt records for that range page by
 * page into a VLayout list. A header adapter reports picker taps and the confirm action. Picks
 * open SelectTimeSearchDialog, whose JSON result showDate stores and displays. On confirm, page is
 * reset to 1, and getReceiptsList checks the range with contrastTime before sending both times to
 * the presenter as epoch seconds. Presenter callbacks feed showData, which rebuilds the list on
 * page 1, groups records under day headers and advances page after each batch.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.ReceiptAndRefundAdapter
import com.zennorel.lemapay.ui.me.adapter.ReceiptRecordingListAdapter
import com.zennorel.lemapay.ui.me.adapter.TraderCustomQueryTimeAdapter
import com.zennorel.lemapay.ui.me.contract.TraderReceiptRecordingContract
import com.zennorel.lemapay.ui.me.contract.impl.TraderReceiptRecordingImpl
import com.zennorel.lemapay.ui.me.model.ReceiptRecordingModel
import com.zennorel.lemapay.ui.me.weight.SelectDateModel
import com.zennorel.lemapay.ui.me.weight.SelectTimeSearchDialog
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import java.text.SimpleDateFormat
import org.json.JSONObject

/**
 * Trader custom query page
 */
@LayoutRes(layout = R.layout.activity_trader_custom_query)
@Presenter(className = TraderReceiptRecordingImpl::class)
class TraderCustomQueryActivity : BaseVLayoutActivity<TraderReceiptRecordingContract.View, TraderReceiptRecordingContract.Presenter>(), TraderReceiptRecordingContract.View, OnLoadMoreListener {

    val mRefreshLayout: SmartRefreshBridgeLayout by bind(R.id.refreshLayout)
    private val mAdpQueryTime: TraderCustomQueryTimeAdapter by lazy {
        // A type of 1 opens the picker in start mode (dialog type 0) preset to the current start,
        // and 2 opens end mode (dialog type 1). Any other type confirms the query, with null times
        // passed on as empty strings, which getReceiptsList ignores.
        TraderCustomQueryTimeAdapter(this, block = { type, startTime, endTime ->
            if (type == 1) {  // select start time
                mDlgStart?.showPicker(0, mStartDate)
            } else if (type == 2) {  // select end time
                mDlgStart?.showPicker(1, mEndDate)
            } else {  // confirm query
                page = 1
                getReceiptsList(startTime ?: "", endTime ?: "")
            }
        })
    }
    private var mStartDate: SelectDateModel? = null
    private var mEndDate: SelectDateModel? = null
    private var mDlgStart: SelectTimeSearchDialog? = null
    /**
     * The page to request next. showData increments it after every batch, so it reads 2 once page
     * 1 has been shown.
     */
    private var page = 1  // current page number
    /**
     * The day of the last header added. Consecutive records with the same day share one header,
     * even across loaded pages.
     */
    var topDay = ""
    private var day: Long = 0

    companion object {
        /**
         * Start.
         */
        fun start(context: Context) {
            val intent = Intent(context, TraderCustomQueryActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Time contrast
     */
    private fun contrastTime(startTime: Long, endTime: Long): Boolean {
        // Returns false and shows a toast when the end is before the start or the span exceeds 30
        // days. Days are counted by integer division of milliseconds, so 30 days and 23 hours
        // counts as 30 and passes, while 31 days fails.
        if (endTime < startTime) {
            ToastUtils.showLong(getStringResource(R.string.me_shop_time_prompt1, this))
            return false
        } else if ((endTime - startTime) / 1000 / 60 / 60 / 24 > 30) {
            ToastUtils.showLong(getStringResource(R.string.me_shop_query_prompt, this))
            return false
        }
        return true

    }

    private fun dateToStamp(timeStr: String): Long {
        var timeStr = timeStr
        // Replaces the localized year, month, day, hour and minute markers so the text fits the
        // "yyyy-MM-dd HH:mm" pattern below.
        timeStr = timeStr.replace(getStringResource(R.string.key_year, this), "-")
            .replace(getStringResource(R.string.key_month, this), "-")
            .replace(getStringResource(R.string.key_day, this), "")
            .replace(getStringResource(R.string.key_hour, this), ":")
            .replace(getStringResource(R.string.key_minute, this), "")

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // Parsing uses the device's default time zone and throws ParseException when the text does
        // not match the pattern.
        val d = simpleDateFormat.parse(timeStr)
        return d.time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // With page at 1 and no records, only the time-selection header is shown.
        showData(null)
    }

    private fun initListener() {
        mRefreshLayout.setOnLoadMoreListener(this)
    }


    private fun initView() {
        mDlgStart = SelectTimeSearchDialog(this,
            callback = { json ->
                showDate(json)
            })
        // Load-more starts disabled, so the list only grows after a query is confirmed.
        mRefreshLayout.setEnableLoadMore(false)
    }

    private fun getReceiptsList(startTime: String, endTime: String) {
        //Start time are not empty and end time are not empty
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {

            // Both times are parsed to milliseconds. The request sends them as seconds, truncated
            // by integer division by 1000.
            val startTima = dateToStamp(startTime)
            val endTima = dateToStamp(endTime)
            if (contrastTime(startTima, dateToStamp(endTime))) {
                mPresenter.loadReceiptRecords(
                    page,
                    null,
                    (startTima / 1000).toString(),
                    (endTima / 1000).toString()
                )
            }
        }

    }

    private fun showData(list: List<ReceiptRecordingModel>?) {
        // Page 1 clears the old adapters and the day marker, then adds the header first so it
        // stays at the top of the list.
        if (page == 1) { // refresh data need clear cache
            topDay = ""
            adapters.clear()
            delegateAdapter?.clear()
            adapters.add(mAdpQueryTime)  // selected query time
        }

        page++

        list?.forEach { model ->
            if (topDay != model.count_days.day) {
                topDay = model.count_days.day ?: ""
                adapters.add(ReceiptAndRefundAdapter(this, model.count_days, false))
            }
            adapters.add(ReceiptRecordingListAdapter(this, model.list))
        }
        // The adapter list is handed over again and fully redrawn, rather than updated in place.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    private fun showDate(json: JSONObject) {
        // dialog_type 0 is a start pick and any other value is an end pick. Either branch stores
        // the pick, shows it in the header and, once both ends exist, calls contrastTime only for
        // its warning toast. The result is not used, so an invalid range is still kept.
        if (json.getInt("dialog_type") == 0) {
            val year = json.getString("dialog_type_year")
            val month = json.getString("dialog_type_month")
            val day = json.getString("dialog_type_day")
            val hour = json.getString("dialog_type_hour")
            val minute = json.getString("dialog_type_minute")

            mStartDate = SelectDateModel(
                year = year,
                month = month,
                day = day,
                hour = hour,
                minute = minute
            )
            mAdpQueryTime.setStartTime(mStartDate!!.toDateString())
            // Until an end time is chosen, there is no range to check.
            if (mEndDate == null) {
                return
            }
            val startTime = dateToStamp(mStartDate!!.toDateString())
            val endTime = dateToStamp(mEndDate!!.toDateString())
            contrastTime(startTime, endTime)
        } else {
            val year = json.getString("dialog_type_year")
            val month = json.getString("dialog_type_month")
            val day = json.getString("dialog_type_day")
            val hour = json.getString("dialog_type_hour")
            val minute = json.getString("dialog_type_minute")
            mEndDate = SelectDateModel(
                year = year,
                month = month,
                day = day,
                hour = hour,
                minute = minute
            )
            mAdpQueryTime.setEndTime(mEndDate!!.toDateString())
            if (mStartDate == null) {
                return
            }
            val startTime = dateToStamp(mStartDate!!.toDateString())
            val endTime = dateToStamp(mEndDate!!.toDateString())
            contrastTime(startTime, endTime)

        }
    }

    /******* callback ********/

    override fun getReceiptsListSuccess(list: MutableList<ReceiptRecordingModel>) {
        showData(list)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // Load-more reuses the stored start and end with the current page, so later pages follow
        // the same range.
        getReceiptsList(mStartDate!!.toDateString(), mEndDate!!.toDateString())
    }

    override fun updateLoadMoreEnd(total: Int) {
        // The "no data" hint is shown only when the reported total is zero.
        mAdpQueryTime.setNoDataVisible(total == 0)
    }

    override fun onRecordNoMore(page: Int) {
        // Running out of records on the first page means the query found nothing, so the "no data"
        // hint is shown.
        mAdpQueryTime.setNoDataVisible(page == 1)
    }

    override fun onLoadMoreListSuccess(page: Int, list: MutableList<ReceiptRecordingModel>) {
        // The load-more footer is stopped before the new batch is appended.
        mRefreshLayout?.finishLoadMore()
        showData(list)
    }

    override fun onRefreshListFail() {
    }

    override fun onLoadMoreListFail(page: Int) {
    }

}
