/*
 * Shows a bottom-anchored, full-width picker dialog with year, month, day, hour and minute wheels,
 * each listing numeric strings, and reports the chosen values through DateDialogListener when OK
 * is tapped. onCreate sets the layout, then the window, then calls initView. initView fills every
 * adapter, wires the scroll listeners, selects today's date and hides the wheels that
 * dateWheelEnum does not use. When a DateFilter is set, each list starts at the minimum date's
 * field, and scroll-finished events run changeDateFromType. That method compares the selection
 * with the minimum and narrows or widens the month, day, hour and minute lists. dateFilter and
 * dateWheelEnum must be set before the dialog is first shown, since the initial lists and
 * visibility are built from them then.
 */
package com.wellatra.library.groups.uis.picker.wheel.date

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.wellatra.library.groups.common.util.DateUtil
import com.wellatra.library.groups.uis.R
import com.wellatra.library.groups.uis.picker.wheel.UIWheelView
import com.wellatra.library.groups.uis.picker.wheel.date.adapter.DateWheelAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 描述：时间选器控件
 */
class DateWheelDialog : Dialog {

    // 设置日期过滤接口，可以设置最小的日期
    var dateFilter: DateFilter? = null

    // 旧的选择日期与时间的时间戳，初次进来的时候为0
    var oldCurrDateTime: Long = 0

    /**
     * getMinDate is called again on each filtered scroll and inside calMinFromType, so it may be
     * read several times per interaction.
     */
    interface DateFilter {
        // 返回最小日期，注意最小日期的也将被过滤
        fun getMinDate(): Date
    }

    /**
     * 选择日期回调
     */
    var dateDialogListener: DateDialogListener? = null

    interface DateDialogListener {
        /**
         * month is 1-based as shown on the wheel, and date carries only yyyy-MM-dd, so hour and
         * minute arrive only as separate arguments. Hidden wheels still supply values, so in TIME
         * mode year, month and day are whatever those wheels hold.
         */
        fun ok(year: Int, month: Int, day: Int, hour: Int, minute: Int, date: String)
    }

    /**
     * Read only in initView, so changing it after the dialog is created does not change which
     * wheels are visible.
     */
    var dateWheelEnum: DateWheelEnum = DateWheelEnum.DATE

    /**
     * The dialog theme is fixed to the full-screen style. With JvmOverloads, Java callers can omit
     * the mode and get DATE.
     */
    @JvmOverloads
    constructor(
        context: Context,
        dateWheelEnum: DateWheelEnum = DateWheelEnum.DATE
    ) : super(context, R.style.uis_full_screen_dialog) {
        this.dateWheelEnum = dateWheelEnum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initView, which looks up every button and wheel by
        // id in this layout.
        setContentView(R.layout.uis_date_wheel_dialog_select)
        iniWindow()
        initView()
    }

    private fun iniWindow() {
        // Back and outside taps dismiss the dialog. The window is pinned to the bottom edge at
        // full width and content height, using the uis_bottom_in_out_anim window animation.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            var lp = window.attributes
            // A missing attributes object is replaced with fresh layout params so the width and
            // height can still be applied.
            if (lp == null) {
                lp = WindowManager.LayoutParams()
            }
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setWindowAnimations(R.style.uis_bottom_in_out_anim)
        }
    }

    /**
     * Each wheel is paired with an adapter whose data list holds its values as strings. The
     * wheel's current item indexes into that list, so every read is list[currentItem]. All ten are
     * assigned in initView, so touching them before onCreate throws.
     */
    private lateinit var yearWheelView: UIWheelView
    private lateinit var yearAdapter: DateWheelAdapter

    private lateinit var monthWheelView: UIWheelView
    private lateinit var monthAdapter: DateWheelAdapter

    private lateinit var dayWheelView: UIWheelView
    private lateinit var dayAdapter: DateWheelAdapter

    private lateinit var hourWheelView: UIWheelView
    private lateinit var hourAdapter: DateWheelAdapter

    private lateinit var minuteWheelView: UIWheelView
    private lateinit var minuteAdapter: DateWheelAdapter

    // 过滤成字符串的时间，格式都是 yyyy-MM-dd HH:mm，只要传入最小日期就过滤最小日期
    var filterDateString: String? = null

    /**
     * Without a filter the year list runs inclusively from 1990 to 2100, giving 111 entries. With
     * a filter it starts at the minimum date's year instead.
     */
    private val MIN_YEAR = 1990
    private val MAX_YEAR = 2100

    private fun initView() {
        val cancelBtn = findViewById<Button>(R.id.cancelBtn)
        val okBtn = findViewById<Button>(R.id.okBtn)

        cancelBtn.setOnClickListener {
            dismiss()
        }
        // The dialog is not dismissed here; only the listener is notified. Example: wheels at
        // 2024, 03, 07, 09, 05 produce ok(2024, 3, 7, 9, 5, "2024-03-07").
        okBtn.setOnClickListener {
            // 选择时间
            val yearStr = yearAdapter.getDataList()[yearWheelView.getCurrentItem()]
            val monthStr = monthAdapter.getDataList()[monthWheelView.getCurrentItem()]
            val dayStr = dayAdapter.getDataList()[dayWheelView.getCurrentItem()]
            val hourStr = hourAdapter.getDataList()[hourWheelView.getCurrentItem()]
            val minuStr = minuteAdapter.getDataList()[minuteWheelView.getCurrentItem()]

            // Month and day are re-padded to two digits before joining, so the date string keeps
            // the yyyy-MM-dd shape.
            val currDateStr = String.format("%02d", monthStr.toInt())
            val currDayDateStr = String.format("%02d", dayStr.toInt())

            val currTimeString = "${yearStr}-${currDateStr}-${currDayDateStr}"
            dateDialogListener?.ok(
                yearStr.toInt(),
                monthStr.toInt(),
                dayStr.toInt(),
                hourStr.toInt(),
                minuStr.toInt(),
                currTimeString
            )
        }
        yearWheelView = findViewById<UIWheelView>(R.id.yearWheelView)
        yearAdapter = DateWheelAdapter()
        // With a filter, the start values below come from the minimum date before any year is
        // chosen. Example: a minimum of 2024-05-10 14:30 gives years 2024..2100, months 05..12,
        // hours 14..23 and minutes 30..59.
        val minYear = calMinFromType(DateType.YEAR_TYPE, MIN_YEAR)
        for (i in minYear..MAX_YEAR) {
            yearAdapter.getDataList().add(i.toString())
        }
        yearWheelView.setAdapter(yearAdapter)

        monthWheelView = findViewById<UIWheelView>(R.id.monthWheelView)
        monthAdapter = DateWheelAdapter()
        val minMonth = calMinFromType(DateType.MONTH_TYPE, 1)
        for (i in minMonth..12) {
            val str = String.format("%02d", i)
            monthAdapter.getDataList().add(str)
        }
        monthWheelView.setAdapter(monthAdapter)

        // The day list is left empty here and filled by changeDays once the year and month wheels
        // have adapters, since the number of days depends on both.
        dayWheelView = findViewById<UIWheelView>(R.id.dayWheelView)
        dayAdapter = DateWheelAdapter()
        dayWheelView.setAdapter(dayAdapter)

        hourWheelView = findViewById<UIWheelView>(R.id.hourWheelView)
        hourAdapter = DateWheelAdapter()
        val minHour = calMinFromType(DateType.HOUR_TYPE, 0)
        for (i in minHour..23) {
            val str = String.format("%02d", i)
            hourAdapter.getDataList().add(str)
        }
        hourWheelView.setAdapter(hourAdapter)

        minuteWheelView = findViewById<UIWheelView>(R.id.minuteWheelView)
        minuteAdapter = DateWheelAdapter()
        val minMin = calMinFromType(DateType.MINUTE_TYPE, 0)
        for (i in minMin..59) {
            val str = String.format("%02d", i)
            minuteAdapter.getDataList().add(str)
        }
        minuteWheelView.setAdapter(minuteAdapter)

        // Without a filter the days run from 01; with one they start at the minimum date's day.
        // The selection goes to the first entry.
        changeDays(dateFilter == null, false)
        // With a filter, the year, month, day and hour wheels all route through
        // changeDateFromType. The minute wheel has no listener, so minute changes never re-filter.
        yearWheelView.addScrollingListener(object : UIWheelView.OnWheelScrollListener {
            override fun onScrollingFinished(wheel: UIWheelView) {
                // Without a filter the days are resized for the new year (February's length),
                // keeping the chosen day where it still exists.
                if (dateFilter != null) {
                    changeDateFromType(DateType.YEAR_TYPE)
                } else {
                    changeDays(true, true)
                }
            }

            override fun onScrollingStarted(wheel: UIWheelView) {
            }
        })
        monthWheelView.addScrollingListener(object : UIWheelView.OnWheelScrollListener {
            override fun onScrollingFinished(wheel: UIWheelView) {
                if (dateFilter != null) {
                    changeDateFromType(DateType.MONTH_TYPE)
                } else {
                    // Unlike a year change, a month change without a filter moves the day back to
                    // the first entry.
                    changeDays(true, false)
                }
            }

            override fun onScrollingStarted(wheel: UIWheelView) {
            }
        })
        dayWheelView.addScrollingListener(object : UIWheelView.OnWheelScrollListener {
            override fun onScrollingFinished(wheel: UIWheelView) {
                // Without a filter a day change rebuilds nothing.
                if (dateFilter != null) {
                    changeDateFromType(DateType.DAY_TYPE)
                }
            }

            override fun onScrollingStarted(wheel: UIWheelView) {
            }
        })
        hourWheelView.addScrollingListener(object : UIWheelView.OnWheelScrollListener {
            override fun onScrollingFinished(wheel: UIWheelView) {
                if (dateFilter != null) {
                    changeDateFromType(DateType.HOUR_TYPE)
                }
            }

            override fun onScrollingStarted(wheel: UIWheelView) {
            }
        })

        // Selects today's year, month and day; hour and minute stay at the first entry of their
        // lists.
        setDefaultDate()
        // Assigned only after the default date is set; changeDateFromType does nothing while this
        // is null.
        filterDateString = DateUtil.toPattern(dateFilter?.getMinDate(), "yyyy-MM-dd HH:mm")

        // Hidden wheels keep their values and are still read by the OK handler.
        when (dateWheelEnum) {
            DateWheelEnum.DATE -> {
                hourWheelView.visibility = View.GONE
                minuteWheelView.visibility = View.GONE
            }
            DateWheelEnum.DATETIME -> {
            }
            DateWheelEnum.DATE_YEAR_MONTH -> {
                dayWheelView.visibility = View.GONE
                hourWheelView.visibility = View.GONE
                minuteWheelView.visibility = View.GONE
            }
            DateWheelEnum.TIME -> {
                yearWheelView.visibility = View.GONE
                monthWheelView.visibility = View.GONE
                dayWheelView.visibility = View.GONE
            }
        }

    }

    /**
     * 根据日期组件类型计算最小值
     */
    private fun calMinFromType(type: Int, defaultMin: Int, isRetrunDefault: Boolean = false): Int {
        // Returns the first value a wheel list should start from. That is defaultMin when
        // isRetrunDefault is true, when no filter is set, or for an unknown type; otherwise it is
        // the matching field of the filter's minimum date. Example: for a minimum of 2024-05-10
        // 14:30, YEAR_TYPE gives 2024, MONTH_TYPE gives 5 after the +1 shift, HOUR_TYPE 14 and
        // MINUTE_TYPE 30.
        if (isRetrunDefault) {
            return defaultMin
        }

        var min = defaultMin
        if (dateFilter != null) {
            if (type == DateType.YEAR_TYPE) {
                // 过滤年
                val year = DateUtil.getYear(dateFilter!!.getMinDate())
                min = year
            } else if (type == DateType.MONTH_TYPE) {
                // 过滤月
                val mon = DateUtil.getMonth(dateFilter!!.getMinDate())
                // 加1处理，月是从0算起的
                min = mon + 1
            } else if (type == DateType.DAY_TYPE) {
                // 过滤日
                val day = DateUtil.getDay(dateFilter!!.getMinDate())
                min = day
            } else if (type == DateType.HOUR_TYPE) {
                // 过滤小时
                val hour = getHour(dateFilter!!.getMinDate())
                min = hour
            } else if (type == DateType.MINUTE_TYPE) {
                // 过滤分钟
                val minute = getMin(dateFilter!!.getMinDate())
                min = minute
            }
        }
        return min
    }

    /**
     * 根据日期选择类型更改日期控件的数据，过滤到达的最小日期
     */
    private fun changeDateFromType(type: Int) {
        // Rebuilds the selection as "yyyy-MM-dd HH:mm:00", parses it in the default time zone and
        // compares it in milliseconds with the filter's minimum. oldCurrDateTime holds the
        // previous result and starts at 0, so for a minimum after 1970 the first call takes the
        // else branch and sets the month, day, hour and minute bounds.
        if (dateFilter != null && filterDateString != null) {
            val year = yearAdapter.getDataList()[yearWheelView.getCurrentItem()]
            val month = monthAdapter.getDataList()[monthWheelView.getCurrentItem()]
            val day = dayAdapter.getDataList()[dayWheelView.getCurrentItem()]
            val hour = hourAdapter.getDataList()[hourWheelView.getCurrentItem()]
            val minute = minuteAdapter.getDataList()[minuteWheelView.getCurrentItem()]

            val currDateStr = String.format("%02d", month.toInt())
            val currDayDateStr = String.format("%02d", day.toInt())
            // HH表示的是24小时制
            val currHourStr = String.format("%02d", hour.toInt())
            val currMinuteStr = String.format("%02d", minute.toInt())

            val currTimeString = "$year-${currDateStr}-${currDayDateStr} ${currHourStr}:${currMinuteStr}:00"
            val currFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            val date = currFormat.parse(currTimeString)

            val dateTime = date.time
            val dateFilterTime = dateFilter!!.getMinDate().time

            /**
             * 注意，这里有一个很重要的判断，就是oldCurrDateTime > dateFilterTime，
             * 为什么还要多加一个判断，因为如果不加，将会使用下面的else if (dateTime <= dateFilterTime)
             * 将不能正常的滚动
             */
            if (oldCurrDateTime > dateFilterTime && dateTime > dateFilterTime) {
                // Both the previous and the new selection are past the minimum, so only a year or
                // month change matters. The days are rebuilt from 01 to that month's length,
                // keeping the chosen day where it exists. Day and hour changes only record the
                // time.
                if (DateType.MONTH_TYPE == type || DateType.YEAR_TYPE == type) {
                    changeDays(true, true)
                }
                oldCurrDateTime = dateTime
                // 说明之前的值是合法的，无需进行时间装配
            } else {
                oldCurrDateTime = dateTime
                // A selection at or before the minimum narrows the lists. Example with a minimum
                // of 2024-05-10 14:30: after choosing 2025 has widened them, scrolling back to
                // 2024-03-02 08:00 rebuilds months as 05..12, days from the minimum's day, hours
                // 14..23 and minutes 30..59. Each old value is missing from its new list, so every
                // wheel lands on its first entry.
                if (dateTime <= dateFilterTime) {
                    // 选择的比最小日期小，所以按最小日期过滤各视图
                    changeMonths(false)
                    changeDays(false, true)
                    changeHours(false)
                    changeMinute(false)
                } else {
                    // A selection after the minimum reopens the full ranges, keeping each chosen
                    // value, since nothing bounds it from below any more.
                    changeMonths(true)
                    changeDays(true, true)
                    changeHours(true)
                    changeMinute(true)
                }
            }
        }
    }

    private fun getHour(date: Date?): Int {
        return get(date, Calendar.HOUR_OF_DAY)
    }

    private fun getMin(date: Date?): Int {
        return get(date, Calendar.MINUTE)
    }

    /**
     * Reads the field from a Calendar in the default time zone; a null date yields 0.
     */
    private fun get(date: Date?, field: Int): Int {
        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar.setTime(date)
            return calendar.get(field)
        }
        return 0
    }

    /**
     * 设置时间控件的默认值，日期要yyyy-MM-dd设置
     */
    @JvmOverloads
    fun setDefaultDate(dateStr: String? = DateUtil.toPattern(Date(), "yyyy-MM-dd")) {
        // Selects year, month and day from a yyyy-MM-dd string, defaulting to today. Null, empty
        // or unparseable input changes nothing, and the hour and minute wheels are left alone. It
        // uses the wheels, so it must be called after the dialog is created. A year or month
        // absent from its list selects the first entry; for example, 1985 without a filter selects
        // 1990.
        dateStr?.let {
            if (dateStr.isEmpty()) return

            val date = DateUtil.toDate(dateStr)
            // 转换失败
            if (date == null) return

            val year = DateUtil.getYear(date)

            // 注意DateUtils里面的月是0~11计算的，所以要加上1
            val month = DateUtil.getMonth(date) + 1
            val day = DateUtil.getDay(date)

            yearWheelView.setCurrentItem(findWheelIndex(year, yearAdapter))
            monthWheelView.setCurrentItem(findWheelIndex(month, monthAdapter))
            // The day list is rebuilt for the year and month the wheels now show before the day is
            // chosen. Without a filter the days are rebuilt again below, keeping this day.
            changeDays(
                dateFilter == null ||
                        yearAdapter.getDataList()[yearWheelView.getCurrentItem()].toInt() != calMinFromType(DateType.YEAR_TYPE, year) ||
                        monthAdapter.getDataList()[monthWheelView.getCurrentItem()].toInt() != calMinFromType(DateType.MONTH_TYPE, month), false
            )
            // A day before the list's start, or past the month's end, is not found and selects the
            // first entry.
            dayWheelView.setCurrentItem(findWheelIndex(day, dayAdapter))

            // With a filter, the day range starts at the filter's day only in the filter's own
            // year and month.
            if (dateFilter == null) {
                changeDays(true, true)
            }
        }
    }

    /**
     * 查找值在wheel数据中的下标，找不到时返回0，注意wheel的数据必须是数字性质
     */
    private fun findWheelIndex(value: Int, wheelAdapterEntrance: DateWheelAdapter): Int {
        // Compares numerically, so "05" matches 5. Returns the first matching index, or 0 when
        // nothing matches or the list is empty. Every entry must parse as an Int.
        for ((index, year) in wheelAdapterEntrance.getDataList().withIndex()) {
            if (year.toInt() == value) {
                return index
            }
        }
        return 0
    }

    /**
     * 根据选择的年月更改天的天数
     *
     * @param isRetrunDefault 是否返回默认值
     * @param isScrollToZero 是否保持当前选中的日
     */
    private fun changeDays(isRetrunDefault: Boolean, isScrollToZero: Boolean) {
        // With isScrollToZero true, the current day string is read before the list is cleared and
        // looked up again afterwards. A day missing from the new list falls back to the first
        // entry, so a selected 31 becomes the first day when moving to a shorter month.
        var currDayDateStr = ""
        if (isScrollToZero) {
            // 保持滚动的位置
            currDayDateStr =
                dayAdapter.getDataList().get(dayWheelView.getCurrentItem())
        }

        val currYearStr =
            yearAdapter.getDataList().get(yearWheelView.getCurrentItem())
        val currDateStr =
            monthAdapter.getDataList().get(monthWheelView.getCurrentItem())

        // The month's length is taken from its first day.
        val dateTime: String = currYearStr + "-" + currDateStr + "-01"
        val maxDays = DateUtil.getMaxDays(DateUtil.toDate(dateTime))

        dayAdapter.getDataList().clear()

        // isRetrunDefault true starts the days at 01. False starts them at the filter's day when a
        // filter is set.
        val minDay = calMinFromType(DateType.DAY_TYPE, 1, isRetrunDefault)
        for (i in minDay..maxDays) {
            val str = String.format("%02d", i)
            dayAdapter.getDataList().add(str)
        }
        if (currDayDateStr.isEmpty()) {
            // 得到的日期是空的
            dayWheelView.setCurrentItem(0)
        } else {
            val currDay = currDayDateStr.toInt()
            // 查找之前选中的日对应的下标
            dayWheelView.setCurrentItem(findWheelIndex(currDay, dayAdapter))
        }
        // The same adapter instance is changed in place and handed to the wheel again after the
        // new index is set.
        dayWheelView.setAdapter(dayAdapter)
    }

    /**
     * 更改月份
     */
    private fun changeMonths(isRetrunDefault: Boolean) {
        // 保持滚动的位置
        val currMonthStr =
            monthAdapter.getDataList().get(monthWheelView.getCurrentItem())
        // The old month string was read before clearing. Example: a minimum in May rebuilds the
        // list as 05..12, so a selected 03 is not found and 05 is selected.
        monthAdapter.getDataList().clear()
        val minMonth = calMinFromType(DateType.MONTH_TYPE, 1, isRetrunDefault)
        for (i in minMonth..12) {
            val str = String.format("%02d", i)
            monthAdapter.getDataList().add(str)
        }
        val currMonth = currMonthStr.toInt()
        // 查找之前选中的月对应的下标
        monthWheelView.setCurrentItem(findWheelIndex(currMonth, monthAdapter))
        monthWheelView.setAdapter(monthAdapter)
    }

    /**
     * 更改小时
     */
    private fun changeHours(isRetrunDefault: Boolean) {
        // 保持滚动的位置
        val currHourStr =
            hourAdapter.getDataList().get(hourWheelView.getCurrentItem())
        // Same pattern for hours: with isRetrunDefault false and a filter, the list starts at the
        // minimum's hour, e.g. 14..23, and an earlier hour falls back to 14.
        hourAdapter.getDataList().clear()

        val minHour = calMinFromType(DateType.HOUR_TYPE, 0, isRetrunDefault)
        for (i in minHour..23) {
            val str = String.format("%02d", i)
            hourAdapter.getDataList().add(str)
        }
        val currHour = currHourStr.toInt()
        // 查找之前选中的小时对应的下标
        hourWheelView.setCurrentItem(findWheelIndex(currHour, hourAdapter))
        hourWheelView.setAdapter(hourAdapter)
    }

    /**
     * 更改分钟
     */
    private fun changeMinute(isRetrunDefault: Boolean) {
        // 保持滚动的位置
        val currMinuteStr =
            minuteAdapter.getDataList().get(minuteWheelView.getCurrentItem())
        // Same pattern for minutes: a filtered minimum of :30 gives 30..59, and a chosen 10 falls
        // back to 30.
        minuteAdapter.getDataList().clear()

        val minMin = calMinFromType(DateType.MINUTE_TYPE, 0, isRetrunDefault)
        for (i in minMin..59) {
            val str = String.format("%02d", i)
            minuteAdapter.getDataList().add(str)
        }
        val currMinute = currMinuteStr.toInt()
        // 查找之前选中的分钟对应的下标
        minuteWheelView.setCurrentItem(findWheelIndex(currMinute, minuteAdapter))
        minuteWheelView.setAdapter(minuteAdapter)
    }

    /**
     * Plain Int constants passed as the type argument of calMinFromType and changeDateFromType;
     * any other value makes calMinFromType return defaultMin.
     */
    private class DateType {
        companion object {
            val YEAR_TYPE = 0
            val MONTH_TYPE = 1
            val DAY_TYPE = 2
            val HOUR_TYPE = 3
            val MINUTE_TYPE = 4

        }
    }

    /**
     * DATE shows year, month and day; DATETIME shows all five wheels; DATE_YEAR_MONTH shows year
     * and month; TIME shows hour and minute.
     */
    enum class DateWheelEnum {
        DATE,
        DATETIME,
        DATE_YEAR_MONTH,
        TIME
    }
}
