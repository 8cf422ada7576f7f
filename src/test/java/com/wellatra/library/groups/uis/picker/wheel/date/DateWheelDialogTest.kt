/*
 * Opens a date-time wheel dialog, drags its wheels with simulated touches and reads each OK result
 * from picked. Each result line holds the five reported fields followed by the date string, so one
 * string compares year, month, day, hour, minute and the formatted date together. The second test
 * sets a minimum date through DateFilter.
 */
package com.wellatra.library.groups.uis.picker.wheel.date

import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.drag
import com.wellatra.library.groups.uis.R
import com.wellatra.library.groups.uis.picker.wheel.UIWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** The date and time wheels, moved by finger, report the picked date on OK. */
@RunWith(RobolectricTestRunner::class)
class DateWheelDialogTest {
    /**
     * Holds OK results; pick removes the newest, so an empty list at the end means nothing else
     * was reported.
     */
    private val picked = mutableListOf<String>()

    private fun open(min: Date? = null) = DateWheelDialog(WidgetsHost.start(), DateWheelDialog.DateWheelEnum.DATETIME).apply {
        if (min != null) dateFilter = object : DateWheelDialog.DateFilter { override fun getMinDate() = min }
        dateDialogListener = object : DateWheelDialog.DateDialogListener {
            override fun ok(year: Int, month: Int, day: Int, hour: Int, minute: Int, date: String) {
                picked += "%d-%02d-%02d %02d:%02d %s".format(year, month, day, hour, minute, date)
            }
        }
        show()
    }

    /** Moves a wheel by [rows] (positive: later values), as a finger does, and presses OK. */
    private fun DateWheelDialog.pick(id: Int, rows: Int = 0): String {
        // The drag starts at y 300 and moves 40 per row, upward for a positive count, which gives
        // later values.
        if (rows != 0) drag(findViewById<UIWheelView>(id), 50f, 300f, 0f, -rows * 40f, slop = 17f)
        findViewById<android.view.View>(R.id.okBtn).performClick()
        // Removing the newest entry keeps picked empty between picks.
        return picked.removeAt(picked.size - 1)
    }

    @Test
    fun daysFollowMonthAndYearAndCancelReportsNothing() {
        val d = open()
        d.setDefaultDate("2024-02-10")
        // With rows 0 no wheel is dragged, so the id only fills the argument and the dialog is
        // confirmed as set.
        assertEquals("2024-02-10 00:00 2024-02-10", d.pick(R.id.okBtn))
        // Dragging 40 rows stops at the last day, 29 in the leap February of 2024.
        assertEquals("2024-02-29 00:00 2024-02-29", d.pick(R.id.dayWheelView, 40))
        // Changing the month from February 29 lands on March 1.
        assertEquals("2024-03-01 00:00 2024-03-01", d.pick(R.id.monthWheelView, 1))
        assertEquals("2024-03-31 00:00 2024-03-31", d.pick(R.id.dayWheelView, 40))
        // Back to February; the result is not checked and only sets up the year change.
        d.pick(R.id.monthWheelView, -1)
        // Changing the year also lands on the first of the month.
        assertEquals("2023-02-01 00:00 2023-02-01", d.pick(R.id.yearWheelView, -1))
        // 2023 is not a leap year, so the last day is 28.
        assertEquals("2023-02-28 00:00 2023-02-28", d.pick(R.id.dayWheelView, 40))
        d.pick(R.id.hourWheelView, 9)
        // Hour and minute are moved 9 and 45 rows from 00.
        assertEquals("2023-02-28 09:45 2023-02-28", d.pick(R.id.minuteWheelView, 45))
        // An impossible date leaves the current selection unchanged.
        d.setDefaultDate("2024-13-45")
        assertEquals("2023-02-28 09:45 2023-02-28", d.pick(R.id.okBtn))

        d.findViewById<android.view.View>(R.id.cancelBtn).performClick()
        assertFalse(d.isShowing)
        // Cancel closes the dialog without reporting anything.
        assertEquals(emptyList<String>(), picked)
    }

    @Test
    fun theMinimumDateHolds() {
        // The minimum is 2024-05-20 10:30.
        val d = open(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-20 10:30"))
        // A default before the minimum is raised to it, time included.
        d.setDefaultDate("2020-01-01")
        assertEquals("2024-05-20 10:30 2024-05-20", d.pick(R.id.okBtn))
        // The year cannot go below 2024, so dragging back three years changes nothing.
        assertEquals("2024-05-20 10:30 2024-05-20", d.pick(R.id.yearWheelView, -3))
        // Two months forward keeps the day at 20 here.
        assertEquals("2024-07-20 10:30 2024-07-20", d.pick(R.id.monthWheelView, 2))
        // Dragging the day back 30 rows stops at the first, since July is past the minimum month.
        assertEquals("2024-07-01 10:30 2024-07-01", d.pick(R.id.dayWheelView, -30))
        // Back in May, the day is raised to the minimum day 20.
        assertEquals("2024-05-20 10:30 2024-05-20", d.pick(R.id.monthWheelView, -4))
        // In a later year, May 20 stays as it was.
        assertEquals("2025-05-20 10:30 2025-05-20", d.pick(R.id.yearWheelView, 1))
    }
}
