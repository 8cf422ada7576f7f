/*
 * Formats and parses dates in the device's default locale and time zone. A new SimpleDateFormat or
 * Calendar is created on every call, so callers on different threads share no formatter.
 */
package com.wellatra.library.groups.common.util

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtil {
    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** toDate 依次尝试的格式，从长到短  */
    private val PARSE_PATTERNS = arrayOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy-MM",
            "yyyy"
    )

    /** 当前时间按 pattern 格式化  */
    @JvmStatic
    @JvmOverloads
    fun getNowString(pattern: String = DEFAULT_PATTERN): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
    }

    /** 日期按 pattern 格式化；date 为 null 时返回 null  */
    @JvmStatic
    fun toPattern(date: Date?, pattern: String): String? {
        date ?: return null
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /** 毫秒时间戳按 pattern 格式化  */
    @JvmStatic
    fun toPattern(timeMillis: Long, pattern: String): String? {
        return toPattern(Date(timeMillis), pattern)
    }

    /** 文本转日期：整段文本须符合其中一种格式，否则返回 null  */
    @JvmStatic
    fun toDate(dateStr: String?): Date? {
        if (dateStr.isNullOrBlank()) return null
        val text = dateStr.trim()
        for (pattern in PARSE_PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            format.isLenient = false
            val position = ParsePosition(0)
            val date = format.parse(text, position)
            // The index check requires the whole text to be consumed. So 2020-05-06 10 fails every
            // pattern: yyyy-MM-dd stops at index 10 of 13, the two longer ones fail outright and
            // the shorter ones stop earlier, giving null. By contrast, 2020-05-06 matches
            // yyyy-MM-dd exactly.
            if (date != null && position.index == text.length) {
                return date
            }
        }
        return null
    }

    @JvmStatic
    fun getYear(date: Date): Int = calendarOf(date).get(Calendar.YEAR)

    /** 月份，从 0 开始（0~11）  */
    @JvmStatic
    fun getMonth(date: Date): Int = calendarOf(date).get(Calendar.MONTH)

    /** 当月的第几天（1~31）  */
    @JvmStatic
    fun getDay(date: Date): Int = calendarOf(date).get(Calendar.DAY_OF_MONTH)

    /** date 所在月份的天数；date 为 null 时按当前月份计算  */
    @JvmStatic
    fun getMaxDays(date: Date?): Int {
        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        // Uses the actual month length, e.g. a date in February 2024 gives 29 and one in February
        // 2023 gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun calendarOf(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }
}
