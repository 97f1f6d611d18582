/*
 * Binds the history-schedule view and presenter to the refresh-list contract, using the same
 * HistoryScheduleModel item type as the current schedule.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel

/**
 * 历史行程
 */
object HistoryScheduleContract {
    interface View : BaseRefreshContract.View<HistoryScheduleModel>
    interface Presenter : BaseRefreshContract.Presenter<HistoryScheduleModel, View>
}
