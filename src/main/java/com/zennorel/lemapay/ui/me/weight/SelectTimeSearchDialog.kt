/*
 * A bottom-sheet dialog with five linked wheels (year, month, day, hour, minute) for picking a
 * past time in the fixed GMT+8 zone, never later than the moment captured from the clock. Each
 * wheel's item list comes from a getter that returns either a full-range list or a list cut off at
 * the current time, and both kinds are cached in fields. When a wheel changes, its listener
 * records the value in selectedDate and rebuilds the next wheel down, pulling its selection back
 * into range. showPicker must be called to refresh the clock, choose the default selection and
 * show the dialog. Confirm sends the selected wheel texts to the callback as a JSONObject.
 */
package com.zennorel.lemapay.ui.me.weight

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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * callback receives the JSON built on confirm: dialog_type plus the five selected wheel strings,
 * exactly as the wheels display them.
 */
class SelectTimeSearchDialog(context: Context, val callback: (json: JSONObject) -> Unit) :
    Dialog(context, R.style.PayTypeDialogStyle) {


    /**
     * currentYear through currentMinute are filled by captureCurrentTime; every upper limit on the
     * wheels is compared against them.
     */
    private var currentMinute: Int = 0

    /**
     * While true, every wheel listener returns at once; showPicker sets it and a timer clears it
     * 800 ms later.
     */
    private var ignoreChanges = false

    /**
     * Set by showPicker, echoed back as dialog_type; 0 selects the start-time title and the
     * yesterday default, anything else the end-time title and the current-time default.
     */
    private var dialogType = 0
    private var btnCancel: TextView? = null
    private var btnConfirm: TextView? = null
    private var tvTitle: TextView? = null
    private var yearWheel: WheelListView? = null
    private var monthWheel: WheelListView? = null
    private var dayWheel: WheelListView? = null
    private var hourWheel: WheelListView? = null
    private var minuteWheel: WheelListView? = null
    private var periodWheel: WheelListView? = null

    /**
     * Mirrors the wheels as they change; only updateSelectedDate assigns it, and always to a
     * non-null model, so the listeners' !! holds once bindViews has run.
     */
    var selectedDate: SelectDateModel? = null
        private set
    private var calendar: Calendar? = null

    // 当前时间
    private var currentYear: Int = 0
    /**
     * Zero-based as returned by Calendar.MONTH, which is why every comparison and label adds 1; in
     * March it is 2.
     */
    private var currentMonth: Int = 0
    private var currentDay: Int = 0
    private var currentHour: Int = 0

    /**
     * One instance is shared by all six wheels, so its settings in bindViews reach each of them.
     */
    private val lineConfig: LineConfig = LineConfig()

    // 数据列表
    private val years = mutableListOf<String>()
    /**
     * Full-range lists: months holds 1 to 12, hours 0 to 23 and minutes 0 to 59, each filled once
     * on first use; monthDays is refilled on every getDays call because its length depends on the
     * month.
     */
    private val months = mutableListOf<String>()
    private val monthDays = mutableListOf<String>()
    private val hours = mutableListOf<String>()
    private val minutes = mutableListOf<String>()

    // 缓存当前时间数据
    private val currentYearMonths = mutableListOf<String>()
    /**
     * Lists cut off at the captured time; showPicker clears and refills them so a dialog reused
     * later does not keep old limits.
     */
    private val currentMonthDays = mutableListOf<String>()
    private val currentDayHours = mutableListOf<String>()
    private val currentHourMinutes = mutableListOf<String>()

    // 时区
    val zone by lazy {
        // A fixed offset rather than the device zone, so "now", "yesterday" and month lengths all
        // follow GMT+8.
        TimeZone.getTimeZone("GMT+8")
    }

    // Rx相关
    private val disposables = CompositeDisposable()


    /**
     * The order matters: bindViews captures the time and sets selectedDate before populateWheels
     * builds lists from those fields, and setupListeners dereferences the views bindViews looked
     * up.
     */
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_time_search, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)

        // Comes from the shared extension module, which lays out the window as a bottom dialog.
        applyBottomDialogLayout()
        // 初始化视图
        bindViews(view)
        // 初始化数据
        populateWheels()
        // 设置监听器
        setupListeners()
    }


    /**
     * For the current year only months up to the present are offered; with currentMonth 2 the list
     * is "01".."03" in the month format, otherwise all twelve.
     */
    private fun getMonths(y: Int): List<String> {
        return if (y == currentYear) {
            if (this.currentYearMonths.size == 0) {
                for (i in 1..currentMonth + 1) {
                    currentYearMonths.add(formatItem(TYPE_MONTH, i))
                }
            }
            currentYearMonths
        } else {
            if (months.size == 0) {
                for (i in 1..12) {
                    months.add(formatItem(TYPE_MONTH, i))
                }
            }
            months
        }
    }

    /**
     * The current month is cut off at today; with currentDay 9 the list runs 1 to 9, while any
     * other month gets its full length from daysInMonth.
     */
    private fun getDays(y: Int, m: Int): List<String> {
        return if (y == currentYear && m == currentMonth + 1) {
            if (currentMonthDays.size == 0) {
                for (i in 1..currentDay) {
                    currentMonthDays.add(formatItem(TYPE_DAY, i))
                }
            }
            currentMonthDays
        } else {
            val days = daysInMonth(y, m)
            // The same monthDays instance is cleared and refilled, so a list returned earlier
            // changes along with it.
            monthDays.clear()
            for (i in 1..days) {
                monthDays.add(formatItem(TYPE_DAY, i))
            }
            monthDays
        }
    }

    /**
     * On the current day hours stop at currentHour, so the list has currentHour + 1 entries; with
     * currentHour 14 that is 00 to 14.
     */
    private fun getHours(y: Int, m: Int, d: Int): List<String> {
        return if (y == currentYear && m == currentMonth + 1 && d == currentDay) {
            if (currentDayHours.size == 0) {
                for (i in 0..currentHour) {
                    currentDayHours.add(formatItem(TYPE_HOUR, i))
                }
            }
            currentDayHours
        } else {
            if (hours.size == 0) {
                for (i in 0..23) {
                    hours.add(formatItem(TYPE_HOUR, i))
                }
            }
            hours
        }
    }

    /**
     * Same pattern one level down: within the current hour, minutes run from 00 to currentMinute.
     */
    private fun getMinutes(y: Int, m: Int, d: Int, h: Int): List<String> {
        return if (y == currentYear && m == currentMonth + 1 && d == currentDay && h == currentHour) {
            if (currentHourMinutes.size == 0) {
                for (i in 0..currentMinute) {
                    currentHourMinutes.add(formatItem(TYPE_MINUTE, i))
                }
            }
            currentHourMinutes
        } else {
            if (minutes.size == 0) {
                for (i in 0..59) {
                    minutes.add(formatItem(TYPE_MINUTE, i))
                }
            }
            minutes
        }
    }


    /**
     * The !! calls below and in setupListeners require the layout to contain every one of these
     * views.
     */
    private fun bindViews(view: View) {
        captureCurrentTime()

        // Seeds selectedDate with the present so the listeners find a model even before showPicker
        // runs.
        this.updateSelectedDate(
            formatItem(TYPE_YEAR, currentYear),
            formatItem(TYPE_MONTH, currentMonth + 1),
            formatItem(TYPE_DAY, currentDay),
            formatItem(TYPE_HOUR, currentHour),
            formatItem(TYPE_MINUTE, currentMinute)
        )

        btnCancel = view.findViewById(com.hujiang.widget.R.id.tv_cancel)
        btnConfirm = view.findViewById(R.id.tv_confirm)
        tvTitle = view.findViewById(com.ccj.poptabview.R.id.tv_title)

        yearWheel = view.findViewById(R.id.wlv_year)
        monthWheel = view.findViewById(R.id.wlv_month)
        dayWheel = view.findViewById(R.id.wlv_day)
        hourWheel = view.findViewById(R.id.wlv_h)
        minuteWheel = view.findViewById(R.id.wlv_m)
        periodWheel = view.findViewById(R.id.wlv_p)

        // 配置分割线
        lineConfig.ratio = 0F
        lineConfig.color = getColor(R.color.color_cccccc)

        // 配置滚轮样式
        styleWheel(yearWheel!!)
        styleWheel(monthWheel!!)
        styleWheel(dayWheel!!)
        styleWheel(hourWheel!!)
        styleWheel(minuteWheel!!)
        styleWheel(periodWheel!!)
    }

    /**
     * Only the colour calls use the context's resources here; the looping, offset and size values
     * go to WheelListView unchanged.
     */
    private fun styleWheel(wheel: WheelListView) {
        wheel.setCanLoop(true)
        wheel.setLineConfig(lineConfig)
        wheel.setOffset(2)
        wheel.setTextSize(15)
        wheel.setSelectedTextColor(context.resources.getColor(R.color.black))
        wheel.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))
    }


    /**
     * Rebuilds the month wheel for a newly chosen year and pulls a month that lies past the
     * allowed range back to the last allowed one.
     */
    private fun clampMonth(year: String, month: String) {
        var updatedMonth = month

        // Comparison is on the formatted text, so year must be exactly what formatItem produces
        // for currentYear.
        if (year == formatItem(TYPE_YEAR, currentYear)) {
            // currentYearMonths holds months 1..size, so size is also the last allowed month
            // number: with size 3, a selected "05" becomes "03" and "03" stays.
            if (takeTwoChars(updatedMonth).toInt() >= currentYearMonths.size) {
                updatedMonth = formatItem(TYPE_MONTH, currentYearMonths.size)
            }
        } else {
            if (takeTwoChars(updatedMonth).toInt() >= getMonths(parseYear(year)).size) {
                updatedMonth = formatItem(TYPE_MONTH, months.size)
            }
        }

        monthWheel?.setItems(
            getMonths(
                parseYear(year)
            ), updatedMonth
        )
    }

    /**
     * Outside the current month, this compares against the day list rebuilt for the new month.
     */
    private fun clampDay(year: String, month: String, day: String) {
        // Same clamp for days: moving from day 31 to a 28-day month turns "31" into "28", and in
        // the current month a day after today falls back to today.
        var updatedDay = day
        if (year == formatItem(TYPE_YEAR, currentYear) && month == formatItem(
                TYPE_MONTH, currentMonth + 1
            )
        ) {
            if (takeTwoChars(updatedDay).toInt() >= currentMonthDays.size) {
                updatedDay = formatItem(TYPE_DAY, currentMonthDays.size)
            }
        } else {
            if (takeTwoChars(updatedDay).toInt() >= getDays(parseYear(year), takeTwoChars(month).toInt()).size) {
                updatedDay = formatItem(TYPE_DAY, monthDays.size)
            }
        }

        dayWheel?.setItems(
            getDays(
                parseYear(year),
                takeTwoChars(month).toInt()
            ), updatedDay
        )
    }

    /**
     * Rebuilds the hour wheel for a new day; on the current day an hour after currentHour falls
     * back to it, for example 20 becomes 14 when currentHour is 14.
     */
    private fun clampHour(year: String, month: String, day: String, hour: String) {
        val y = parseYear(year)
        val m = takeTwoChars(month).toInt()
        val d = takeTwoChars(day).toInt()
        var h = takeTwoChars(hour).toInt()

        var resultHour = hour

        if (y == currentYear && m == currentMonth + 1 && d == currentDay) {
            if (h >= currentDayHours.size) {
                // The list starts at hour 0, so the last index is size - 1, unlike the month and
                // day lists, which start at 1.
                resultHour = formatItem(TYPE_HOUR, currentDayHours.size - 1)
            }
        } else {
            if (hours.size == 0) {
                for (i in 0..23) {
                    hours.add(formatItem(TYPE_HOUR, i))
                }
            }
            if (h >= hours.size) {
                resultHour = formatItem(TYPE_HOUR, hours.size)
            }
        }

        hourWheel?.setItems(
            getHours(y, m, d), resultHour
        )
    }

    /**
     * Rebuilds the minute wheel for a new hour, clamping a minute past currentMinute to
     * currentMinute when the hour is the current one.
     */
    private fun clampMinute(
        year: String,
        month: String,
        day: String,
        hour: String,
        minute: String,
    ) {
        val y = parseYear(year)
        val m = takeTwoChars(month).toInt()
        val d = takeTwoChars(day).toInt()
        val h = takeTwoChars(hour).toInt()
        var mi = takeTwoChars(minute).toInt()

        var resultMinute = minute

        if (y == currentYear && m == currentMonth + 1 && d == currentDay && h == currentHour) {
            if (mi >= currentHourMinutes.size) {
                resultMinute = formatItem(TYPE_MINUTE, currentHourMinutes.size - 1)
            }
        } else {
            if (minutes.size == 0) {
                for (i in 0..59) {
                    minutes.add(formatItem(TYPE_MINUTE, i))
                }
            }
            if (mi >= minutes.size) {
                resultMinute = formatItem(TYPE_MINUTE, minutes.size)
            }
        }

        minuteWheel?.setItems(getMinutes(y, m, d, h), resultMinute)
    }


    /**
     * The strings are stored as displayed text, not numbers; the parse helpers below recover the
     * numbers.
     */
    private fun updateSelectedDate(
        y: String,
        m: String,
        d: String,
        h: String,
        mi: String,
    ) {
        this.selectedDate = SelectDateModel(y, m, d, h, mi)

    }

    /**
     * m is 1-based here and shifted to Calendar's 0-based month; rolling day 1 back by one wraps
     * within the same month to its last day without changing the month, giving 29 for February of
     * a leap year.
     */
    private fun daysInMonth(y: Int, m: Int): Int {
        val cal = Calendar.getInstance(zone)
        cal.set(Calendar.YEAR, y)
        cal.set(Calendar.MONTH, m - 1)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        return cal.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Zero-pads single digits: 7 becomes "07", 12 stays "12".
     */
    private fun padTwo(n: Int): String {
        return if (n < 10) "0$n" else n.toString()
    }

    /**
     * Any key other than the four listed is treated as a year and left unpadded; the number is
     * placed into the matching string resource, so the label's wording comes from resources.
     */
    private fun formatItem(key: Int, num: Int): String {
        val lineSuffix: String
        val text = if (key == TYPE_MONTH) {
            lineSuffix = padTwo(num)
            R.string.me_shop_date_month
        } else if (key == TYPE_DAY) {
            lineSuffix = padTwo(num)
            R.string.me_shop_date_day
        } else if (key == TYPE_HOUR) {
            lineSuffix = padTwo(num)
            R.string.me_shop_date_hour
        } else if (key == TYPE_MINUTE) {
            lineSuffix = padTwo(num)
            R.string.me_shop_date_minute
        } else {
            lineSuffix = num.toString()
            R.string.me_shop_date_year
        }
        // takeTwoChars and parseYear read the number back from the first characters of this text,
        // so each resource format must begin with the number.
        return getFormattedString(text, context, lineSuffix)
    }


    /**
     * Six years, the current one and the five before it, built once and never cleared.
     */
    private fun getYears(): List<String> {
        if (this.years.size == 0) {
            for (i in currentYear - 5..currentYear) {
                this.years.add(formatItem(TYPE_YEAR, i))
            }
        }
        return this.years
    }

    /**
     * Fills every wheel from the captured time; each list ends at the present, so picking its last
     * item selects the current moment.
     */
    private fun populateWheels() {
        // 初始化所有滚轮数据
        val years = getYears()
        val months = getMonths(currentYear)
        val days = getDays(currentYear, currentMonth + 1)
        val hours = getHours(currentYear, currentMonth + 1, currentDay)
        val minutes = getMinutes(currentYear, currentMonth + 1, currentDay, currentHour)
        val periods = listOf("")

        // 从末尾开始定位(接近当前时间)
        yearWheel?.setItems(years, years[years.size - 1])
        monthWheel?.setItems(months, months[months.size - 1])
        dayWheel?.setItems(days, days[days.size - 1])
        hourWheel?.setItems(hours, hours[hours.size - 1])
        minuteWheel?.setItems(minutes, minutes[minutes.size - 1])
        // The period wheel gets a single empty entry and takes no part in the selection or the
        // JSON.
        periodWheel?.setItems(periods)
    }

    private fun setupListeners() {
        // Reads the wheels' own selections rather than selectedDate, so the JSON matches what is
        // on screen.
        btnConfirm!!.setOnClickListener {
            val data = JSONObject()
            data.put("dialog_type", dialogType)
            data.put("dialog_type_year", yearWheel!!.getSelectedItem())
            data.put("dialog_type_month", monthWheel!!.getSelectedItem())
            data.put("dialog_type_day", dayWheel!!.getSelectedItem())
            data.put("dialog_type_hour", hourWheel!!.getSelectedItem())
            data.put("dialog_type_minute", minuteWheel!!.getSelectedItem())

            this.callback(data)
            this@SelectTimeSearchDialog.dismiss()
        }

        // Each listener handles one level and rebuilds only the wheel directly below it; the year
        // listener passes the stored month into clampMonth.
        yearWheel?.setOnWheelChangeListener { idx, value ->
            if (!this@SelectTimeSearchDialog.ignoreChanges) {
                // The null check guards only this assignment; the clamp call after it uses !!
                // regardless, relying on bindViews having set the model.
                if (selectedDate != null) {
                    selectedDate!!.year = value
                }
                clampMonth(value, selectedDate!!.month)
            }
        }

        monthWheel?.setOnWheelChangeListener { idx: Int, value: String ->
            if (!this@SelectTimeSearchDialog.ignoreChanges) {
                if (selectedDate != null) {
                    selectedDate!!.month = value
                }
                clampDay(selectedDate!!.year, value, selectedDate!!.day)
            }
        }

        dayWheel?.setOnWheelChangeListener { idx, value ->
            if (!this@SelectTimeSearchDialog.ignoreChanges) {
                if (selectedDate != null) {
                    selectedDate!!.day = value
                }
                clampHour(selectedDate!!.year, selectedDate!!.month, value, selectedDate!!.hour!!)
            }
        }

        hourWheel?.setOnWheelChangeListener { idx, value ->
            if (!this@SelectTimeSearchDialog.ignoreChanges) {
                if (selectedDate != null) {
                    selectedDate!!.hour = value
                }
                clampMinute(
                    selectedDate!!.year,
                    selectedDate!!.month,
                    selectedDate!!.day,
                    value,
                    selectedDate!!.minute!!
                )
            }
        }

        // The minute is the bottom level, so it is only recorded and nothing below it is rebuilt.
        minuteWheel?.setOnWheelChangeListener { idx, value ->
            if (!this@SelectTimeSearchDialog.ignoreChanges) {
                if (selectedDate != null) {
                    selectedDate!!.minute = value
                }

            }
        }

        // Dismissing here never calls the callback, so the caller hears nothing on cancel.
        btnCancel!!.setOnClickListener { this@SelectTimeSearchDialog.dismiss() }
    }

    /**
     * Reads the clock in the GMT+8 zone and keeps the Calendar instance in the calendar field.
     */
    private fun captureCurrentTime() {
        calendar = Calendar.getInstance(zone)
        currentYear = calendar!!.get(Calendar.YEAR)
        currentMonth = calendar!!.get(Calendar.MONTH)
        currentDay = calendar!!.get(Calendar.DAY_OF_MONTH)
        currentHour = calendar!!.get(Calendar.HOUR_OF_DAY)
        currentMinute = calendar!!.get(Calendar.MINUTE)

    }

    // 辅助方法
    fun takeTwoChars(str: String): String {
        // Throws StringIndexOutOfBoundsException on text shorter than two characters and
        // NumberFormatException if those characters are not digits.
        return str.substring(0, 2)
    }


    /**
     * type chooses the title and the default selection, dateModel restores an earlier choice, and
     * the dialog is shown at the end.
     */
    fun showPicker(type: Int, dateModel: SelectDateModel?) {
        this.dialogType = type

        this.tvTitle?.setText(
            getStringResource(
                if (type == 0) R.string.me_shop_start_time else R.string.me_shop_end_time,
                context
            )
        )

        // The flag goes up before the wheels are reloaded below, so listener callbacks during that
        // reload and for 800 ms after are skipped instead of clamping against half-updated
        // selections.
        this@SelectTimeSearchDialog.ignoreChanges = true
        captureCurrentTime()
        // Cleared before the getters run again, since those getters only refill an empty list;
        // otherwise the limits from the first capture would remain.
        currentYearMonths.clear()
        currentMonthDays.clear()
        currentDayHours.clear()
        currentHourMinutes.clear()
        // Refills the current-time caches straight away, because the clamp methods read their
        // sizes directly without calling the getters.
        getMonths(currentYear)
        getDays(currentYear, currentMonth + 1)
        getHours(currentYear, currentMonth + 1, currentDay)
        getMinutes(currentYear, currentMonth + 1, currentDay, currentHour)
        // The timer starts before the wheels are set and does not wait for show(), so the 800 ms
        // window counts from here.
        runDelayed(800L) { this@SelectTimeSearchDialog.ignoreChanges = false }

        // A restored model must hold formatted strings with non-null hour and minute, because the
        // !! calls and substring parsing fail otherwise.
        if (dateModel != null) {
            yearWheel?.setItems(getYears(), dateModel.year)
            monthWheel?.setItems(getMonths(parseYear(dateModel.year)), dateModel.month)
            dayWheel?.setItems(getDays(parseYear(dateModel.year), takeTwoChars(dateModel.month).toInt()), dateModel.day)
            hourWheel?.setItems(
                getHours(
                    parseYear(dateModel.year),
                    takeTwoChars(dateModel.month).toInt(),
                    takeTwoChars(dateModel.day).toInt()
                ),
                dateModel.hour!!
            )
            minuteWheel?.setItems(
                getMinutes(
                    parseYear(dateModel.year),
                    takeTwoChars(dateModel.month).toInt(),
                    takeTwoChars(dateModel.day).toInt(),
                    takeTwoChars(dateModel.hour!!).toInt()
                ),
                dateModel.minute!!
            )
            updateSelectedDate(dateModel.year, dateModel.month, dateModel.day, dateModel.hour!!, dateModel.minute!!)
        } else {
            when (type) {
                0 -> {
                    // A fresh Calendar is used so that yesterday can be computed without
                    // disturbing the captured fields.
                    val cal = Calendar.getInstance(zone)

                    cal.add(Calendar.DAY_OF_MONTH, -1)
                    // Yesterday's date is kept in locals, so the current* fields still hold the
                    // time just captured.
                    val year = cal.get(Calendar.YEAR)
                    val month = cal.get(Calendar.MONTH)
                    val day = cal.get(Calendar.DAY_OF_MONTH)

                    yearWheel?.setItems(getYears(), formatItem(TYPE_YEAR, year))
                    monthWheel?.setItems(getMonths(year), formatItem(TYPE_MONTH, month + 1))
                    dayWheel?.setItems(
                        getDays(year, month + 1),
                        formatItem(TYPE_DAY, day)
                    )
                    // The hour and minute are set to 00, so the default start is midnight at the
                    // beginning of yesterday.
                    hourWheel?.setItems(
                        getHours(year, month + 1, day),
                        formatItem(TYPE_HOUR, 0)
                    )
                    minuteWheel?.setItems(
                        getMinutes(year, month + 1, day, 0),
                        formatItem(TYPE_MINUTE, 0)
                    )

                    this@SelectTimeSearchDialog.updateSelectedDate(
                        formatItem(TYPE_YEAR, year),
                        formatItem(TYPE_MONTH, month + 1),
                        formatItem(TYPE_DAY, day),
                        formatItem(TYPE_HOUR, 0),
                        formatItem(TYPE_MINUTE, 0)
                    )
                }

                else -> {
                    // The clock is read again here, although it was already read above; the
                    // default end time is the present minute.
                    captureCurrentTime()
                    yearWheel?.setItems(getYears(), formatItem(TYPE_YEAR, currentYear))
                    monthWheel?.setItems(getMonths(currentYear), formatItem(TYPE_MONTH, currentMonth + 1))
                    dayWheel?.setItems(
                        getDays(currentYear, currentMonth + 1),
                        formatItem(TYPE_DAY, currentDay)
                    )
                    hourWheel?.setItems(
                        getHours(currentYear, currentMonth + 1, currentDay),
                        formatItem(TYPE_HOUR, currentHour)
                    )
                    minuteWheel?.setItems(
                        getMinutes(currentYear, currentMonth + 1, currentDay, currentHour),
                        formatItem(TYPE_MINUTE, currentMinute)
                    )
                    updateSelectedDate(
                        formatItem(TYPE_YEAR, currentYear),
                        formatItem(TYPE_MONTH, currentMonth + 1),
                        formatItem(TYPE_DAY, currentDay),
                        formatItem(TYPE_HOUR, currentHour),
                        formatItem(TYPE_MINUTE, currentMinute)
                    )
                }
            }
        }
        // Shown only after all wheels and selectedDate are set, so the dialog opens on its final
        // selection.
        show()

    }

    fun runDelayed(millis: Long, block: () -> Unit) {
        // The timer fires on the computation scheduler and block runs on the main thread, which
        // allows it to touch UI state; the disposable is kept in the composite.
        val disposable = Observable.timer(millis, TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                block()
            }
        disposables.add(disposable)
    }

    fun parseYear(str: String): Int {
        // Assumes the year text begins with four digits; shorter text throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        return str.substring(0, 4).toInt()

    }

    /**
     * Only formatItem reads these keys; TYPE_YEAR is also the fallback for any unknown key.
     */
    companion object {
        // 滚轮列类型
        private const val TYPE_YEAR = 0
        private const val TYPE_MONTH = 1
        private const val TYPE_DAY = 2
        private const val TYPE_HOUR = 3
        private const val TYPE_MINUTE = 4
    }
}
