/*
 * Shows a bottom dialog with looping year, month and day wheels that start at today's date.
 * Because the wheels hold only text, the dialog converts each choice to a number by removing the
 * unit word from it. Two listeners rebuild the lists on the wheels to the right: the year wheel
 * rebuilds the months and the month wheel rebuilds the days. Both listeners share one Calendar,
 * which they move to the chosen year and month so that month lengths come out right. On confirm,
 * the chosen date is checked against the optional minSelectDate and maxSelectDate bounds. It is
 * then either rejected with a toast or sent to onSelect as an unpadded "year-month-day" string.
 */
package com.zennorel.lemapay.ui.coupon.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.weight.LineConfig
import com.zennorel.lemapay.ui.me.weight.WheelListView
import com.blankj.utilcode.util.ToastUtils
import java.util.Calendar

class BottomSelectDateDialog(
    context: Context,
    private val title: String,
    val minSelectDate: String? = null,
    val maxSelectDate: String? = null,
    val onSelect: (String) -> Unit
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select_date, null)
        setContentView(dialog)
        applyBottomDialogLayout()
        val wl1 = dialog.findViewById<WheelListView>(R.id.wl_1)
        val wl2 = dialog.findViewById<WheelListView>(R.id.wl_2)
        val wl3 = dialog.findViewById<WheelListView>(R.id.wl_3)
        // One transparent line config is shared by all three wheels.
        val config = LineConfig()
        config.setColor(getColor(R.color.transparent))
        config.setAlpha(1)
        wl1.setCanLoop(true)
        wl1.setOffset(2)
        wl1.setLineConfig(config)
        wl1.setSelectedTextColor(getColor(R.color.black))
        wl1.setUnSelectedTextColor(getColor(R.color.gray_wheel))
        wl2.setCanLoop(true)
        wl2.setOffset(2)
        wl2.setLineConfig(config)
        wl2.setSelectedTextColor(getColor(R.color.black))
        wl2.setUnSelectedTextColor(getColor(R.color.gray_wheel))
        wl3.setCanLoop(true)
        wl3.setOffset(2)
        wl3.setLineConfig(config)
        wl3.setSelectedTextColor(getColor(R.color.black))
        wl3.setUnSelectedTextColor(getColor(R.color.gray_wheel))
        // year, month and day stay fixed at today. Calendar.MONTH is 0-based, so May gives month
        // 4. The calendar itself is changed later by the listeners.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val years = mutableListOf<String>()
        // The range is inclusive, so it gives 101 entries: the current year Y through Y+100.
        for (i in year..(year + 100)) {
            years.add(getFormattedString(R.string.me_shop_date_year, context, i.toString()))
        }
        wl1.setItems(years, 0)

        val months = mutableListOf<String>()
        // Adding 1 makes the month 1-based, so with month 4 the list is 5..12, which is 8 entries.
        for (i in (month + 1)..12) {
            months.add(getFormattedString(R.string.me_shop_date_month, context, i.toString()))
        }
        wl2.setItems(months, 0)

        val days = mutableListOf<String>()
        // The list starts at today. For example, day 20 in a 30-day month gives 20..30, which is
        // 11 entries.
        for (i in (day..calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            days.add(getFormattedString(R.string.me_shop_date_day, context, i.toString()))
        }
        wl3.setItems(days, 0)
        // In the current year only the remaining months can be chosen
        wl1.setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
            override fun onWheelChange(index: Int, item: String) {
                val selectYear = item.parseDatePart(1)
                wl2.selectedItem.parseDatePart(2)
                // The chosen year is stored so that the month listener measures month lengths,
                // such as February's, in that year.
                calendar.set(Calendar.YEAR, selectYear)
                if (selectYear == year) {
                    val months = mutableListOf<String>()
                    for (i in (month + 1)..12) {
                        months.add(getFormattedString(R.string.me_shop_date_month, context,i.toString()))
                    }
                    wl2.setItems(months, 0)
                } else {
                    val months = mutableListOf<String>()
                    for (i in 1..12) {
                        months.add(getFormattedString(R.string.me_shop_date_month, context,i.toString()))
                    }
                    // All 12 months are listed. The index is the calendar's 0-based month, which
                    // matches this 1..12 list, so the month held by the calendar stays selected.
                    wl2.setItems(months, calendar.get(Calendar.MONTH))
                }
            }
        })
        // In the current month only the remaining days can be chosen
        wl2.setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
            override fun onWheelChange(index: Int, item: String) {
                val selectMonth = item.parseDatePart(2)
                val selectYear = wl1.selectedItem.parseDatePart(1)
                // The day is reset to 1 before the month changes, so a day such as 31 cannot push
                // the date into the following month when the fields are recomputed.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.MONTH, selectMonth - 1)
                // selectMonth is 1-based and month is 0-based, hence the subtraction.
                if (selectYear == year && month == selectMonth - 1) {
                    val days = mutableListOf<String>()
                    for (i in day..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        days.add(getFormattedString(R.string.me_shop_date_day, context,i.toString()))
                    }
                    wl3.setItems(days, 0)
                } else {
                    val days = mutableListOf<String>()
                    for (i in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        days.add(getFormattedString(R.string.me_shop_date_day, context,i.toString()))
                    }
                    // Today's day is kept selected, limited to the month's length, using index day - 1.
                    wl3.setItems(days, minOf(day, days.size) - 1)
                }
            }
        })

        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Each part is read back from the wheel text rather than from the calendar.
            val selectYear = wl1.selectedItem.parseDatePart(1)
            val selectMonth = wl2.selectedItem.parseDatePart(2)
            val selectDay = wl3.selectedItem.parseDatePart(3)
            if (minSelectDate != null) {
                // The bound is split on "-" into year, month and day parts. These are compared in
                // that order, so a pick of Y-3-4 against a minimum of Y-3-5 fails only at the day
                // test.
                val minSelectDateArr = minSelectDate.split("-")
                if (selectYear < minSelectDateArr[0].toInt() || (selectYear == minSelectDateArr[0].toInt() && selectMonth < minSelectDateArr[1].toInt()) ||
                    (selectYear == minSelectDateArr[0].toInt() && selectMonth == minSelectDateArr[1].toInt() && selectDay < minSelectDateArr[2].toInt())
                ) {
                    // When a bound is broken, the dialog shows a toast, closes and skips onSelect.
                    ToastUtils.showShort(getFormattedString(R.string.select_min_date_hint, context, minSelectDate))
                    dismiss()
                    return@setOnClickListener
                }
            }
            if (maxSelectDate != null) {
                val maxSelectDateArr = maxSelectDate.split("-")
                if (selectYear > maxSelectDateArr[0].toInt() || (selectYear == maxSelectDateArr[0].toInt() && selectMonth > maxSelectDateArr[1].toInt()) ||
                    (selectYear == maxSelectDateArr[0].toInt() && selectMonth == maxSelectDateArr[1].toInt() && selectDay > maxSelectDateArr[2].toInt())
                ) {
                    ToastUtils.showShort(getFormattedString(R.string.select_max_date_hint, context, maxSelectDate))
                    dismiss()
                    return@setOnClickListener
                }
            }
            // The parts are not zero-padded, so March 7 of year Y comes out as "Y-3-7".
            onSelect.invoke("$selectYear-$selectMonth-$selectDay")
            dismiss()
        }
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        // The cancel view also shows the caller's title as its text.
        tvCancel.text = title
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    // Strips the year/month/day unit from a wheel item and parses the number
    private fun String.parseDatePart(type: Int): Int {
        // Type 1, 2 or 3 picks the year, month or day unit string, and any other type returns 0.
        val key = when(type) {
            1 -> R.string.key_year
            2 -> R.string.key_month
            3 -> R.string.key_day
            else -> return 0
        }
        // toInt throws NumberFormatException if anything other than digits is left after the unit
        // is removed.
        return replace(getStringResource(key, context), "").toInt()
    }
}
