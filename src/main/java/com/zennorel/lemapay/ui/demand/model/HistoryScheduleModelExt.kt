/*
 * Fills the two display strings of a HistoryScheduleModel. stringBuilder gets one rounded chip per
 * traveller name, then a chip for the service type. titleBuilder gets the title, with flights
 * shown as start and end addresses joined by an arrow icon. Colors and drawables come from app
 * resources through the core extensions.
 */
package com.zennorel.lemapay.ui.demand.model

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getDrawableWithBounds
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.view.RoundedBackgroundSpan
import com.zennorel.lemapay.ui.demand.widget.CenterAlignImageSpan

fun HistoryScheduleModel.transfer() {
    val stringBuilder = SpannableStringBuilder()
    travellers.forEach {
        val rb = RoundedBackgroundSpan(
            getColor(R.color.color_f1f8ff),
            getColor(R.color.color666),
            getColor(R.color.color_c8d3bc),
            2
        )
        // The padding spaces sit inside the span so the chip has room around the name; the span
        // covers exactly the text just appended, e.g. an empty builder plus " Li " gives span
        // 0..4.
        stringBuilder.append(" ${it.realname} ")
        stringBuilder.setSpan(
            rb,
            stringBuilder.length - " ${it.realname} ".length,
            stringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This space lies outside the span and separates adjacent chips.
        stringBuilder.append(" ")
    }
    val rb = RoundedBackgroundSpan(
        getColor(R.color.color_252_248_235),
        getColor(R.color.color_211_115_0),
        getColor(R.color.color_211_115_0),
        2
    )
    // The service-type chip comes last, with its own colors.
    stringBuilder.append(" ${title.show_serv_type} ")
    stringBuilder.setSpan(
        rb,
        stringBuilder.length - " ${title.show_serv_type} ".length,
        stringBuilder.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    stringBuilder.append(" ")
    this.stringBuilder = stringBuilder

    // Only serv_type "flight" gets the arrow layout; any other type shows title.title as plain
    // text.
    val titleBuilder = when (data.serv_type) {
        "flight" -> {
            val tempTitle = "${title.addr_start} -> ${title.addr_end}"
            val builder = SpannableStringBuilder(tempTitle)
            val drawable = getDrawableWithBounds(R.drawable.ic_service_order_goto)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = CenterAlignImageSpan(drawable)
            // Start and end offsets of the first "->"; for "A -> B" they are 2 and 4, so the image
            // span replaces the two arrow characters.
            val f = tempTitle.indexOf("->").let { it to it + 2 }
            builder.setSpan(imageSpan, f.first, f.second, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder
        }

        else -> {
            val builder = SpannableStringBuilder(title.title)
            builder
        }
    }
    this.titleBuilder = titleBuilder
}
