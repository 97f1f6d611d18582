/*
 * Binds the current-schedule screen's view and presenter to the shared refresh-list contract, with
 * HistoryScheduleModel as the item type.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel

/**
 * 当前行程
 */
object CurrentScheduleContract {
    interface View : BaseRefreshContract.View<HistoryScheduleModel>
    interface Presenter : BaseRefreshContract.Presenter<HistoryScheduleModel, View>
}
