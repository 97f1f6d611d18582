/*
 * Lets the user pick either a single year-month or a start/end day range from scroll wheels,
 * limited to the last twenty years up to today, and hands the choice to the callback as a
 * JSONObject. Construction inflates the layout, binds and styles the wheels, fills them with year,
 * month and day lists, then wires the listeners. Three SelectDateModel holders are the shared
 * state: selectDate for month mode, startDate and endDate for day mode. Wheel listeners write into
 * them and updateDateText copies them into the visible labels, while confirm reads the labels, not
 * the models. showWithDate and showDialogRange open the dialog preset and raise isUpdating for a
 * short window, so wheel listeners firing during that window leave state untouched.
 */
package com.zennorel.lemapay.ui.me.weight

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Bottom dialog whose callback receives the confirmed choice; the dialog dismisses itself right
 * after invoking it.
 */
class SelectTimeDialog(context: Context, val callback: (data: JSONObject) -> Unit) :
    Dialog(context, R.style.PayTypeDialogStyle) {

    private var deleteImage: ImageView? = null
    private var confirmTV: TextView? = null
    private var cancelTV: TextView? = null
    private var startTimeRadio: RadioButton? = null
    private var endTimeRadio: RadioButton? = null
    private var clearButton: ImageView? = null
    private var startTimeTV: TextView? = null
    private var timeRadioGroup: RadioGroup? = null
    /**
     * Checked means day-range mode (radios plus start/end day wheels); unchecked means year-month
     * mode (startTimeTV plus yearWheel/monthWheel). Both the layout and the confirm output depend
     * on it.
     */
    private var selectDateBox: CheckBox? = null

    /**
     * End-date wheels; their listeners write into endDate.
     */
    private var endDateYearWheel: WheelListView? = null
    private var endDateMonthWheel: WheelListView? = null
    private var endDateDayWheel: WheelListView? = null

    private var startDateYearWheel: WheelListView? = null
    private var startDateMonthWheel: WheelListView? = null
    private var startDay: WheelListView? = null

    /**
     * Month-mode wheels; their listeners write into selectDate.
     */
    private var yearWheel: WheelListView? = null
    private var monthWheel: WheelListView? = null

    private var monthLayout: LinearLayout? = null
    private var dayLayout: LinearLayout? = null
    private var endDayLayout: LinearLayout? = null

    private var toTV: TextView? = null

    // 行配置
    private val lineConfig = LineConfig()

    /**
     * Filled once on first use and then returned as is.
     */
    private val yearList = mutableListOf<String>()
    private val monthList = mutableListOf<String>()
    /**
     * Reused for every month other than the current one and cleared on each refill, so a list
     * returned earlier changes on the next getDayList call.
     */
    private val dayList = mutableListOf<String>()

    /**
     * Lists cut off at today's month and day, built once from the construction-time date.
     * updateMonthWheel and updateDayWheel read them directly, so they must already be filled
     * (setupWheelData does this).
     */
    private val monthListToToday = mutableListOf<String>()
    private val daysListToToday = mutableListOf<String>()

    /**
     * Snapshot of today taken when the dialog is built. month is zero-based, so in March it is 2
     * and month + 1 gives 3.
     */
    private var calendar = Calendar.getInstance()
    private var year = calendar.get(Calendar.YEAR)
    private var month = calendar.get(Calendar.MONTH)
    private var day = calendar.get(Calendar.DAY_OF_MONTH)

    // 当前选择的时间
    private var selectDate = SelectDateModel(year.toString(), (month + 1).pad(), day.toString())
    /**
     * Like selectDate, start and end begin at today. The month is padded but the day is not, so on
     * the 5th the day is "5", while later resets use day.pad() and give "05".
     */
    private var startDate = SelectDateModel(year.toString(), (month + 1).pad(), day.toString())
    private var endDate = SelectDateModel(year.toString(), (month + 1).pad(), day.toString())

    /**
     * While true, every wheel listener and the start radio's wheel sync skip their updates. It is
     * set right before selections are changed from code and cleared by runDelayed after 600 or 800
     * ms.
     */
    private var isUpdating = false

    /**
     * Holds the runDelayed timer subscriptions.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs block once on the main thread after time milliseconds; the timer itself ticks on the
     * computation scheduler.
     */
    fun runDelayed(time: Long, block: () -> Unit) {
        val disposable =
            Observable.timer(time, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { block.invoke() }
        compositeDisposable.add(disposable)
    }

    /**
     * Order matters: views exist only after setContentView, bindViews must run before
     * setupWheelData because the wheel fields are null until then and the ?. calls would silently
     * do nothing, and listeners come last.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        applyBottomDialogLayout()

        bindViews(view)

        setupWheelData()
        setupListeners()
    }

    // 两位数补零
    private fun Int.pad(): String = if (this <= 9) "0$this" else "$this"

    // 使用Kotlin的集合扩展函数来生成数据
    private fun getYearList(): List<String> {
        // With current year Y the list is Y-20..Y in ascending order, 21 entries, so the last item
        // is the current year.
        if (yearList.size == 0) {
            (year - 20..year).forEach {
                yearList.add("$it")
            }
        }

        return yearList
    }

    // 返回指定年份可选的月份列表
    private fun getMonthList(year: Int): List<String> {
        // The current year offers only months up to today. month is zero-based, so in March (month
        // = 2) the list is "01".."03".
        if (year == this.year) {
            if (monthListToToday.size == 0) {
                (1..month + 1).forEach {
                    monthListToToday.add(if (it <= 9) "0${it}" else "$it")
                }
            }

            return monthListToToday
        }

        // Any other year gets all twelve months.
        if (monthList.size == 0) {
            (1..12).forEach {
                monthList.add(if (it <= 9) "0${it}" else "$it")
            }
        }

        return monthList
    }

    // 返回指定年月可选的天数列表
    private fun getDayList(year: Int, month: Int): List<String> {
        // month here is 1-based, hence the comparison with this.month + 1; the current month stops
        // at today's day.
        if (year == this.year && month == this.month + 1) {
            if (daysListToToday.size == 0) {
                (1..day).forEach {
                    daysListToToday.add(if (it <= 9) "0${it}" else "$it")
                }
            }

            return daysListToToday
        }

        // For other months the shared list is rebuilt to the month's length, e.g. February of a
        // non-leap year gives "01".."28".
        getDaysInMonth(year, month).apply {
            dayList.clear()
            (1..this).forEach {
                dayList.add(if (it <= 9) "0${it}" else "$it")
            }
        }

        return dayList
    }

    // 设置轮询内容
    private fun setupWheelData() {
        // Every wheel starts on its last item, which is the current year, month and today's day,
        // since all lists end there.
        val yearList = getYearList()
        val monthList = getMonthList(year)
        val dayList = getDayList(year, month + 1)

        yearWheel?.setItems(yearList, yearList[yearList.size - 1])
        monthWheel?.setItems(monthList, monthList[monthList.size - 1])
        startDateYearWheel?.setItems(yearList, yearList[yearList.size - 1])
        startDateMonthWheel?.setItems(monthList, monthList[monthList.size - 1])
        startDay?.setItems(dayList, dayList[dayList.size - 1])
        endDateYearWheel?.setItems(yearList, yearList[yearList.size - 1])
        endDateMonthWheel?.setItems(monthList, monthList[monthList.size - 1])
        endDateDayWheel?.setItems(dayList, dayList[dayList.size - 1])
    }

    /**
     * Keeps the first two "-" segments plus the third when isMDY is true: ("2023-05-09", true)
     * gives "2023-05-09" and ("2023-05", false) gives "2023-05". A label with fewer than two
     * segments yields "".
     */
    private fun extractDatePart(timeStr: String, isMDY: Boolean): String {
        val parts = timeStr.split("-")
        if (parts.isNotEmpty() && parts.size >= 2) {
            val datePart = StringBuilder()
                .append(parts[0]).append("-").append(parts[1])
                .append(if (isMDY) "-${parts[2]}" else "")
            return datePart.toString()
        }

        return ""
    }

    /**
     * 左右选择时日期数字的更新
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateText(isDraw: Boolean) {
        // Day mode writes the checked radio's label from startDate or endDate as year-month-day.
        // Month mode writes only year-month from selectDate into startTimeTV.
        if (isDraw) {
            val radioButton = if (startTimeRadio!!.isChecked) startTimeRadio!! else endTimeRadio!!
            val currentSelectDate = if (startTimeRadio!!.isChecked) startDate else endDate
            radioButton.text =
                "${currentSelectDate.year}-${currentSelectDate.month}-${currentSelectDate.day}"
        } else {
            startTimeTV!!.text = "${selectDate.year}-${selectDate.month}"
        }
    }

    /**
     * 获取指定月份的天数
     * @param year 年份
     * @param month 月份
     * @return 月份的天数
     */
    private fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // 月份从0开始，所以需要减1
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.roll(Calendar.DAY_OF_MONTH, -1) // 回滚到本月的最后一天
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 指定年后，月份的更新
     */
    private fun updateMonthWheel(year: Int, month: String) {
        // 获取当前年份下的月份数据
        var wheelMonth = month
        // Clamps a month past the end of the list: in March the current-year list has 3 entries,
        // so "05" becomes "03". Other years have 12 entries, so nothing changes for them.
        val monthList = if (year == this.year) monthListToToday else getMonthList(year)
        if (month.toInt() >= monthList.size) {
            wheelMonth = monthList.size.pad()
        }
        // getMonthList(year) returns the same list used for the clamp above.
        this@SelectTimeDialog.monthWheel?.setItems(getMonthList(year), wheelMonth)
    }

    /**
     * 指定年份变或当前年份变后月份的更新
     */
    private fun updateDayMonthWheel(year: Int, month: String, isDraw: Boolean) {
        // 获取当前年份下的月份数据
        var wheelMonth = month
        // Same clamp as updateMonthWheel, but isDraw chooses the wheel: true rebuilds the
        // start-date month wheel, false the end-date one.
        val monthList = if (year == this.year) monthListToToday else getMonthList(year)
        if (month.toInt() >= monthList.size) {
            wheelMonth = monthList.size.pad()
        }

        if (isDraw) {
            this@SelectTimeDialog.startDateMonthWheel?.setItems(getMonthList(year), wheelMonth)
        } else {
            this@SelectTimeDialog.endDateMonthWheel?.setItems(getMonthList(year), wheelMonth)
        }
    }


    /**
     * 指定年 和 月 份后， 天数的更新
     */
    private fun updateDayWheel(year: Int, month: Int, day: String, isDraw: Boolean) {
        var wheelDay = day
        // Clamps the day to the month's length: moving "31" into April of an earlier year gives 30
        // entries, so the wheel is set to "30".
        val dayList = if (year == this.year && month == this.month + 1) {
            daysListToToday
        } else {
            getDayList(year, month)
        }

        if (day.toInt() >= dayList.size) {
            wheelDay = dayList.size.pad()
        }

        // getDayList is called again here and refills dayList with the same content, so the clamp
        // and the wheel items agree.
        if (isDraw) {
            this@SelectTimeDialog.startDay?.setItems(getDayList(year, month), wheelDay)
        } else {
            this@SelectTimeDialog.endDateDayWheel?.setItems(getDayList(year, month), wheelDay)
        }
    }

    // View绑定
    private fun bindViews(view: View) {
        // 初始化视图
        cancelTV = view.findViewById(R.id.tv_cancel)
        confirmTV = view.findViewById(R.id.tv_confirm)
        startTimeRadio = view.findViewById(R.id.cb_start_time)
        endTimeRadio = view.findViewById(R.id.cb_end_time)
        clearButton = view.findViewById(R.id.iv_clear)
        deleteImage = view.findViewById(R.id.iv_delete)
        startTimeTV = view.findViewById(R.id.tv_start_time_title)
        timeRadioGroup = view.findViewById(R.id.rg_time_title)

        // 左侧
        yearWheel = view.findViewById(R.id.wlv_year)
        monthWheel = view.findViewById(R.id.wlv_month)

        // 选择开始日期时的时间轮询器
        startDateYearWheel = view.findViewById(R.id.wlv_day_year)
        startDateMonthWheel = view.findViewById(R.id.wlv_day_month)
        startDay = view.findViewById(R.id.wlv_day)

        // 选择结束日期时的日期
        endDateYearWheel = view.findViewById(R.id.wlv_end_day_year)
        endDateMonthWheel = view.findViewById(R.id.wlv_end_day_month)
        endDateDayWheel = view.findViewById(R.id.wlv_end_day)
        selectDateBox = view.findViewById(R.id.cb_select_date)

        toTV = view.findViewById(R.id.tv_to)
        monthLayout = view.findViewById(R.id.llt_month)
        dayLayout = view.findViewById(R.id.llt_day)
        endDayLayout = view.findViewById(R.id.llt_end_day)

        // One LineConfig instance is passed to every wheel below, so changing it affects all of
        // them.
        lineConfig.color = getColor(R.color.color_cccccc) // 边框颜色

        // 设置轮询器样式
        yearWheel?.setCanLoop(true)
        yearWheel?.setLineConfig(lineConfig)
        yearWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        yearWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        monthWheel?.setCanLoop(true)
        monthWheel?.setLineConfig(lineConfig)
        monthWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        monthWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        startDateYearWheel?.setCanLoop(true)
        startDateYearWheel?.setLineConfig(lineConfig)
        startDateYearWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        startDateYearWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        startDateMonthWheel?.setCanLoop(true)
        startDateMonthWheel?.setLineConfig(lineConfig)
        startDateMonthWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        startDateMonthWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        startDay?.setCanLoop(true)
        startDay?.setLineConfig(lineConfig)
        startDay?.setSelectedTextColor(context.resources.getColor(R.color.black))
        startDay?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        endDateYearWheel?.setCanLoop(true)
        endDateYearWheel?.setLineConfig(lineConfig)
        endDateYearWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        endDateYearWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        endDateMonthWheel?.setCanLoop(true)
        endDateMonthWheel?.setLineConfig(lineConfig)
        endDateMonthWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        endDateMonthWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))

        endDateDayWheel?.setCanLoop(true)
        endDateDayWheel?.setLineConfig(lineConfig)
        endDateDayWheel?.setSelectedTextColor(context.resources.getColor(R.color.black))
        endDateDayWheel?.setUnSelectedTextColor(context.resources.getColor(R.color.gray_wheel))
    }

    private fun setupListeners() {
        cancelTV?.setOnClickListener { dismiss() }
        // Day mode puts the placeholder texts back on both radios and hides the day panels and the
        // clear button. Month mode restores the placeholder on startTimeTV and hides the month
        // wheels. The date models are not reset.
        deleteImage?.setOnClickListener {
            if (selectDateBox!!.isChecked) {
                startTimeRadio?.text = getStringResource(R.string.dialog_start_date, context)
                endTimeRadio?.text = getStringResource(R.string.dialog_end_date, context)
                dayLayout?.setInvisible()
                endDayLayout?.setInvisible()
                startTimeTV?.setGone()
                clearButton?.setInvisible()
            } else {
                startTimeTV?.text = getStringResource(R.string.dialog_slt_month, context)
                startTimeTV?.show()
                monthLayout?.setInvisible()
            }
        }

        // The code treats a label with no "-" as not chosen yet; clicking the radio then fills it
        // from startDate.
        startTimeRadio?.setOnClickListener {
            val segmentDate = startTimeRadio!!.text.split("-")
            if (segmentDate.size == 1) {
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 切换年月
        startTimeTV?.setOnClickListener {
            // A placeholder title gets filled from the models and the month wheels are shown.
            val currentDate = startTimeTV!!.text.split("-")
            if (currentDate.size == 1) {
                updateDateText(selectDateBox!!.isChecked)
                monthLayout?.show()
            }
        }

        // The result always has isDay. Day mode adds startYMD/endYMD, and month mode adds startYM;
        // an unchosen label sends an empty string.
        confirmTV?.setOnClickListener {
            val data = JSONObject()
            data.put("isDay", selectDateBox!!.isChecked)
            // 是否选择日期
            if (selectDateBox!!.isChecked) {
                val startSize = startTimeRadio!!.text.toString().split("-").size
                val endSize = endTimeRadio!!.text.toString().split("-").size
                // Both radios still show placeholders, so no range was picked.
                if (startSize == 1 && endSize == 1) {
                    data.put("startYMD", "")
                    data.put("endYMD", "")
                } else {
                    val startTime = extractDatePart(startTimeRadio!!.text.toString(), true)
                    val endTime = extractDatePart(endTimeRadio!!.text.toString(), true)
                    val result = DateTimeUtil.compare(startTime, endTime)

                    // The pair is ordered so the earlier date goes to startYMD; e.g. a start of
                    // 2023-06-01 and an end of 2023-05-01 give compare result 1 and are swapped.
                    // Any other result adds no date keys.
                    when (result) {
                        0, -1 -> {      // 0 表示两个时间相同，-1 表示开始时间小
                            data.put("startYMD", startTime)
                            data.put("endYMD", endTime)
                        }

                        1 -> {          // 1 表示开始时间大
                            data.put("startYMD", endTime)
                            data.put("endYMD", startTime)
                        }
                    }
                }
            } else {
                // 选择的当前月份
                val currentMonth = startTimeTV!!.text.split("-")
                if (currentMonth.size == 1) {
                    data.put("startYM", "")
                } else {
                    data.put("startYM", extractDatePart(startTimeTV!!.text.toString(), false))
                }
            }

            // Callback runs before dismiss.
            callback.invoke(data)
            dismiss()
        }

        // Resets the end date to today in both the model and the wheels, puts the placeholder back
        // on the end radio, re-checks the start radio and hides the clear button.
        clearButton!!.setOnClickListener {
            // 重置
            endTimeRadio!!.text = getStringResource(R.string.dialog_end_date, context)
            endDate.year = year.toString()
            endDate.month = (month + 1).pad()
            // Padded here, unlike the initial endDate day.
            endDate.day = day.pad()
            startTimeRadio!!.isChecked = true
            clearButton!!.setInvisible()

            // 开启时间同步，控制联动
            isUpdating = true
            // The 600 ms window keeps the end-wheel listeners from writing back while the wheels
            // are rebuilt and reselected below.
            runDelayed(600) { isUpdating = false }

            // The month and day lists are rebuilt for today first, so the selections below exist
            // in the wheels.
            updateDayMonthWheel(endDate.year.toInt(), endDate.month, false)
            updateDayWheel(endDate.year.toInt(), endDate.month.toInt(), endDate.day, false)

            if (endDateYearWheel!!.selectedItem != endDate.year) {
                endDateYearWheel!!.selectedItem = endDate.year
            }

            if (endDateMonthWheel!!.selectedItem != endDate.month) {
                endDateMonthWheel!!.selectedItem = endDate.month
            }

            if (endDateDayWheel!!.selectedItem != endDate.day) {
                endDateDayWheel!!.selectedItem = endDate.day
            }
        }

        // 选择时间
        selectDateBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Switching to day mode: hide the month title and wheels, and show the range
                // radios and the "to" text.
                startTimeTV?.setGone()
                timeRadioGroup?.show()
                selectDateBox?.text = getStringResource(R.string.dialog_select_day, context)
                endTimeRadio?.show()
                toTV?.show()
                monthLayout?.setInvisible()
                // Only while the start radio is checked: show the start panel, refresh its label
                // from startDate, rebuild its month/day lists, then align the wheels with the
                // label.
                if (startTimeRadio!!.isChecked) {
                    dayLayout?.show()
                    endDayLayout?.setInvisible()

                    updateDateText(isChecked)
                    updateDayMonthWheel(startDate.year.toInt(), startDate.month, isChecked)
                    updateDayWheel(
                        startDate.year.toInt(),
                        startDate.month.toInt(),
                        startDate.day,
                        isChecked
                    )

                    // Label segments, not a Calendar; an 800 ms isUpdating window covers the wheel
                    // selections below.
                    val calendar = startTimeRadio!!.text.split("-")
                    isUpdating = true
                    runDelayed(800) { isUpdating = false }

                    // Guards against placeholder or year-month labels: "2023-05" from showWithDate
                    // sets the year and month wheels but skips the day.
                    if (calendar.size > 1) {
                        if (startDateYearWheel!!.selectedItem != calendar[0]) {
                            startDateYearWheel!!.selectedItem = calendar[0]
                        }
                        if (startDateMonthWheel!!.selectedItem != calendar[1]) {
                            startDateMonthWheel!!.selectedItem = calendar[1]
                        }
                    }

                    if (calendar.size > 2) {
                        if (startDay!!.selectedItem != calendar[2]) {
                            startDay!!.selectedItem = calendar[2]
                        }
                    }
                } else {
                    dayLayout?.setInvisible()
                    endDayLayout?.show()
                }
                startTimeRadio!!.isClickable = true
            }
            // 不选择时间
            else {
                // Switching to month mode: hide the range controls, show the month wheels, write
                // the year-month title, and re-check the start radio.
                timeRadioGroup?.setGone()
                startTimeTV?.show()
                selectDateBox?.text = getStringResource(R.string.dialog_select_month, context)
                endTimeRadio?.setGone()
                toTV?.setGone()
                monthLayout?.show()
                dayLayout?.setInvisible()
                endDayLayout?.setInvisible()
                updateDateText(isChecked)
                startTimeRadio!!.isChecked = true
            }
        }

        // 选择开始日期
        startTimeRadio?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Outside an isUpdating window, the wheels are aligned with the label. Three
                // segments target the start-day wheels; two segments (a year-month label) target
                // the month-mode wheels.
                if (!isUpdating) {
                    val segmentDate = startTimeRadio!!.text.split("-")
                    if (segmentDate.size > 2) {
                        if (startDateYearWheel!!.selectedItem != segmentDate[0]) {
                            startDateYearWheel!!.selectedItem = segmentDate[0]
                        }

                        if (startDateMonthWheel!!.selectedItem != segmentDate[1]) {
                            startDateMonthWheel!!.selectedItem = segmentDate[1]
                        }

                        if (startDay!!.selectedItem != segmentDate[2]) {
                            startDay!!.selectedItem = segmentDate[2]
                        }
                    } else if (segmentDate.size == 2) {
                        if (yearWheel!!.selectedItem != segmentDate[0]) {
                            yearWheel!!.selectedItem = segmentDate[0]
                        }

                        if (monthWheel!!.selectedItem != segmentDate[1]) {
                            monthWheel!!.selectedItem = segmentDate[1]
                        }
                    }
                }

                // Panel visibility follows the mode even while isUpdating is set.
                if(selectDateBox!!.isChecked) {
                    monthLayout?.setInvisible()
                    dayLayout?.show()
                    endDayLayout?.setInvisible()
                } else {
                    monthLayout?.show()
                    dayLayout?.setInvisible()
                    endDayLayout?.setInvisible()
                }
            }
        }

        // 选择结束日期
        endTimeRadio?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // End lists are rebuilt from endDate before showEndDate selects its values, so
                // those values exist in the wheels.
                updateDayMonthWheel(endDate.year.toInt(), endDate.month, false)
                updateDayWheel(endDate.year.toInt(), endDate.month.toInt(), endDate.day, false)
                clearButton!!.show()

                showEndDate(endTimeRadio!!.text.toString())
                monthLayout?.setInvisible()
                dayLayout?.setInvisible()
                endDayLayout?.show()
            } else {
                // The clear button shows only while the end radio is checked.
                clearButton!!.setInvisible()
            }
        }

        // 左侧年选择
        yearWheel?.setOnWheelChangeListener { _, year ->
            if (!isUpdating) {
                // 切换年份的时候需要刷新对应月份字段数量
                selectDate.year = year
                // Moving into the current year can shrink the month list, so the month wheel is
                // rebuilt and clamped.
                updateMonthWheel(year.toInt(), selectDate.month)
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 左侧月份选择
        monthWheel?.setOnWheelChangeListener { _, month ->
            if (!isUpdating) {
                selectDate.month = month
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 右侧开始日期年选择
        startDateYearWheel?.setOnWheelChangeListener { _, year ->
            if (!isUpdating) {
                startDate.year = year
                // Rebuilds the start or end month wheel depending on whether the start radio is
                // checked.
                updateDayMonthWheel(year.toInt(), startDate.month, startTimeRadio!!.isChecked)
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 右侧开始日期月份选择
        startDateMonthWheel?.setOnWheelChangeListener { _, month ->
            if (!isUpdating) {
                // The day wheel is rebuilt so its length fits the new month and the day is clamped
                // if needed.
                if (startDate.month != month) {
                    startDate.month = month
                }
                updateDayWheel(
                    startDate.year.toInt(),
                    month.toInt(),
                    startDate.day,
                    startTimeRadio!!.isChecked
                )
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 右侧开始日期天数选择
        startDay?.setOnWheelChangeListener { _, day ->
            if (!isUpdating) {
                // Only the model and label change; the wheel already shows the day.
                startDate.day = day
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 右侧结束日期年选择
        endDateYearWheel?.setOnWheelChangeListener { _, year ->
            if (!isUpdating) {
                endDate.year = year
                // isDraw comes from the start radio's checked state, so the end-date month wheel
                // is rebuilt only while that radio is unchecked.
                updateDayMonthWheel(year.toInt(), endDate.month, startTimeRadio!!.isChecked)
                updateDateText(selectDateBox!!.isChecked)
            }
        }

        // 右侧结束日期月份选择
        endDateMonthWheel?.setOnWheelChangeListener { _, month ->
            if (!isUpdating) {
                if (endDate.month != month) {
                    endDate.month = month
                }
                // Label first, then the day wheel is rebuilt for the new month, with the target
                // again picked by the start radio's state.
                updateDateText(selectDateBox!!.isChecked)

                updateDayWheel(
                    endDate.year.toInt(),
                    endDate.month.toInt(),
                    endDate.day,
                    startTimeRadio!!.isChecked
                )
            }
        }

        // 右侧结束日期天数选择
        endDateDayWheel?.setOnWheelChangeListener { _, day ->
            if (!isUpdating) {
                // Only endDate and its label change.
                endDate.day = day
                updateDateText(selectDateBox!!.isChecked)
            }
        }
    }

    // 更新到筛选返回的日期
    @SuppressLint("SetTextI18n")
    fun showWithDate(year: Int, month: Int, day: Int = 0, isDay: Boolean = false) {
        // Opens preset to a 1-based month and, when isDay is set, a day. The title and start radio
        // both get e.g. (2023, 5, 9, true) → "2023-05-09" or (2023, 5) → "2023-05". The default
        // day 0 is stored as "00".
        isUpdating = true
        runDelayed(800) { isUpdating = false }

        startTimeTV!!.text = "$year-${month.pad()}${if (isDay) "-${day.pad()}" else ""}"
        startTimeRadio!!.text = "$year-${month.pad()}${if (isDay) "-${day.pad()}" else ""}"
        endTimeRadio!!.text = getStringResource(R.string.dialog_end_date, context)

        selectDate.year = year.toString()
        selectDate.month = month.pad()
        selectDate.day = day.pad()

        // Month mode resets the start date to today. Day mode takes the given date and moves the
        // start wheels to it.
        if (!isDay) {
            startDate.year = this.year.toString()
            startDate.month = (this.month + 1).pad()
            startDate.day = this.day.pad()
            monthLayout?.show()
        } else {
            startDate.year = year.toString()
            startDate.month = month.pad()
            startDate.day = day.pad()
            if (startDateYearWheel?.selectedItem != startDate.year) {
                startDateYearWheel?.selectedItem = startDate.year
            }

            if (startDateMonthWheel?.selectedItem != startDate.month) {
                startDateMonthWheel?.selectedItem = startDate.month
            }

            if (startDay?.selectedItem != startDate.day) {
                startDay?.selectedItem = startDate.day
            }
        }

        // The end date always resets to today.
        endDate.year = this.year.toString()
        endDate.month = (this.month + 1).pad()
        endDate.day = this.day.pad()

        // Rebuilds the month list for the given year before the month is selected below, so a
        // current-year month exists in the wheel.
        updateMonthWheel(year, month.pad())

        // CompoundButton fires its listener only on a real change, so the panels are rebuilt only
        // when the mode actually switches.
        selectDateBox?.isChecked = isDay
        startTimeRadio?.isChecked = true

        if (yearWheel?.selectedItem != year.toString()) {
            yearWheel?.selectedItem = year.toString()
        }

        if (monthWheel?.selectedItem != month.pad()) {
            monthWheel?.selectedItem = month.pad()
        }

        show()
    }

    // 更新到筛选返回的日期
    @SuppressLint("SetTextI18n")
    fun showDialogRange(
        startY: String,
        startM: String,
        startD: String,
        endY: String,
        endM: String,
        endD: String
    ) {
        // Opens in day mode with the given range. The strings must match the wheel items exactly,
        // e.g. "05" not "5", or the selectedItem comparisons below never match.
        isUpdating = true
        runDelayed(800) { isUpdating = false }

        // 选择年月时初始时间
        selectDate.year = this.year.toString()
        selectDate.month = (this.month + 1).pad()
        selectDate.day = day.pad()

        // 开始时间轮询初始时间
        startDate.year = startY
        startDate.month = startM
        startDate.day = startD

        // 结束时间轮询初始时间
        endDate.year = endY
        endDate.month = endM
        endDate.day = endD

        // Labels carry the range, so confirm can return it without any wheel being touched.
        startTimeRadio!!.text = "$startY-$startM-$startD"
        endTimeRadio!!.text = "$endY-$endM-$endD"

        selectDateBox!!.isChecked = true
        startTimeRadio!!.isChecked = true

        // The month-mode wheels also receive the start year and month.
        if (yearWheel?.selectedItem != startY) {
            yearWheel?.selectedItem = startY
        }

        if (monthWheel?.selectedItem != startM) {
            monthWheel?.selectedItem = startM
        }

        if (startDateYearWheel!!.selectedItem != startY) {
            startDateYearWheel!!.selectedItem = startY
        }

        if (startDateMonthWheel!!.selectedItem != startM) {
            startDateMonthWheel!!.selectedItem = startM
        }

        if (startDay!!.selectedItem != startD) {
            startDay!!.selectedItem = startD
        }

        if (endDateYearWheel!!.selectedItem != endY) {
            endDateYearWheel!!.selectedItem = endY
        }

        if (endDateMonthWheel!!.selectedItem != endM) {
            endDateMonthWheel!!.selectedItem = endM
        }

        if (endDateDayWheel!!.selectedItem != endD) {
            endDateDayWheel!!.selectedItem = endD
        }

        // Shown only after every wheel selection is set.
        show()
    }


    /**
     * A placeholder end label (fewer than two segments) is replaced with endDate and protected by
     * a 600 ms isUpdating window. The three end wheels are then aligned with the label's year,
     * month and day.
     */
    private fun showEndDate(endDate: String) {
        var currentDate = endDate.split("-")

        if (currentDate.size < 2) {
            endTimeRadio!!.text = "${this.endDate.year}-${this.endDate.month}-${this.endDate.day}"
            isUpdating = true
            runDelayed(600) { isUpdating = false }
            currentDate = endTimeRadio!!.text.split("-")
        }

        if (endDateYearWheel!!.selectedItem != currentDate[0]) {
            endDateYearWheel!!.selectedItem = currentDate[0]
        }

        if (endDateMonthWheel!!.selectedItem != currentDate[1]) {
            endDateMonthWheel!!.selectedItem = currentDate[1]
        }

        if (endDateDayWheel!!.selectedItem != currentDate[2]) {
            endDateDayWheel!!.selectedItem = currentDate[2]
        }
    }
}
