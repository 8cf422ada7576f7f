/*
 * Derives display strings from one timestamped entry: trackYear gives the year only when it
 * differs from the current year, trackDay gives 今天 for today or month/day otherwise, and trackTime
 * gives HH:mm. Each getter recomputes from behaviorTime on every read. sameYear and sameDate
 * compare behaviorTime with another timestamp field by field, using calendars in the default time
 * zone.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TrackInfo : BaseModel() {
    /**
     * Milliseconds since the epoch, as Date(Long) expects; the default 0 is read as the epoch
     * itself, not as unset.
     */
    var behaviorTime = 0L
    var content = ""

    val trackYear: String?
        get() = getDisplayYear(behaviorTime)

    val trackDay: String?
        get() = getDisplayDay(behaviorTime)

    val trackTime: String?
        get() = getDisplayTime(behaviorTime)

    private fun getDisplayYear(time: Long?): String? {
        var yyyyMMDD: String? = null
        if (time != null) {
            val curYear = Calendar.getInstance().get(Calendar.YEAR)

            val calendar = Calendar.getInstance()
            calendar?.time = Date(time)
            val year = calendar?.get(Calendar.YEAR)
            //同一年不显示
            if (curYear != year)
                // A timestamp from an earlier year gives that year number followed by 年; one from
                // the current year leaves the result null.
                yyyyMMDD = String.format("%d年", year)
        }
        return yyyyMMDD
    }

    private fun getDisplayDay(time: Long?): String? {
        return time?.let {
            var mmDD: String


            val curYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR)
            val curMonth = Calendar.getInstance(Locale.CHINESE).get(Calendar.MONTH)
            val curDay = Calendar.getInstance(Locale.CHINESE).get(Calendar.DAY_OF_MONTH)
            val calendar = Calendar.getInstance(Locale.CHINESE)
            calendar.time = Date(it)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            if (curYear == year && curMonth == month && curDay == day) {
                mmDD = "今天"
            } else {
                // MONTH is zero-based, hence the +1: the fifth day of month index 2 formats as
                // 3/5.
                mmDD = String.format("%d/%d", month + 1, day)
            }
            mmDD
        }
    }

    private fun getDisplayTime(time: Long?): String? {
        return time?.let {
            SimpleDateFormat("HH:mm", Locale.CHINESE).format(Date(it))
        }
    }

    fun sameYear(time: Long): Boolean {
        return getYear(behaviorTime) == getYear(time)
    }

    /**
     * All three fields must match, so the same month and day in different years returns false.
     */
    fun sameDate(time: Long): Boolean {
        return getYear(behaviorTime) == getYear(time) && getMonth(behaviorTime) == getMonth(time) && getDayOfMonth(
                behaviorTime
        ) == getDayOfMonth(time)
    }

    private fun getYear(time: Long): Int {
        val calendar = Calendar.getInstance(Locale.CHINESE)
        calendar.time = Date(time)
        return calendar.get(Calendar.YEAR)

    }

    private fun getMonth(time: Long): Int {
        val calendar = Calendar.getInstance(Locale.CHINESE)
        calendar.time = Date(time)
        return calendar.get(Calendar.MONTH)
    }

    private fun getDayOfMonth(time: Long): Int {
        val calendar = Calendar.getInstance(Locale.CHINESE)
        calendar.time = Date(time)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }
}
