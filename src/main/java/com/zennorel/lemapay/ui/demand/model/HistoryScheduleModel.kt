/*
 * Groups a schedule entry's title, service data and travellers with the two spannable strings that
 * transfer() fills in.
 */
package com.zennorel.lemapay.ui.demand.model

import android.text.SpannableStringBuilder
import com.zennorel.lemapay.im.chat.ServicesBean

data class HistoryScheduleModel(
    var title: TitleModel,
    var data: ServicesBean,
    var travellers: List<TravellersModel>,
    var titleBuilder: SpannableStringBuilder,
    var stringBuilder: SpannableStringBuilder,
)
