/*
 * Fills a GridViewNoScrollV2 of three columns, with spacing 12 across and 8 down, from a list
 * adapter. The visible rows are then described by each row's top and each visible cell's content
 * span, with a fresh layout after every data change.
 */
package com.wellatra.library.groups.uis.pullrefresh

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The adapter's items in rows of numColumns, with the horizontal and vertical spacing. */
@RunWith(RobolectricTestRunner::class)
class GridViewNoScrollV2Test {
    @Test
    fun laysOutRowsWithTheSpacing() {
        val act = WidgetsHost.start()
        val items = (1..7).map { "item $it" }.toMutableList()
        // Width 312 less two gaps of 12 leaves 288, so each column is 96 wide, giving spans 0-96,
        // 108-204 and 216-312.
        val grid = act.put(GridViewNoScrollV2(act).apply { numColumns = 3; horizontalSpacing = 12; verticalSpacing = 8 }, 312, 600)
        val adapter = object : BaseAdapter() {
            override fun getCount() = items.size
            override fun getItem(p: Int) = items[p]
            override fun getItemId(p: Int) = p.toLong()
            // Each item is 30 tall, so rows start 38 apart: 30 plus the vertical spacing of 8.
            override fun getView(p: Int, old: View?, parent: ViewGroup?) = ((old as TextView?) ?: TextView(act).apply { height = 30 }).apply { text = items[p] }
        }
        fun rows(): List<String> {
            idle()
            // Only visible rows and cells count, so rows or cells left hidden after the data
            // shrinks do not appear.
            return (0 until grid.childCount).map { grid.getChildAt(it) as LinearLayout }.filter { it.visibility == View.VISIBLE }.map { row ->
                "${row.top}:" + (0 until row.childCount).map { row.getChildAt(it) as TextView }.filter { it.visibility == View.VISIBLE }
                    .joinToString(" ") { "${it.text}@${it.left + it.paddingLeft}-${it.right - it.paddingRight}" }
            }
        }
        grid.adapter = adapter
        assertEquals(listOf(
            "0:item 1@0-96 item 2@108-204 item 3@216-312",
            "38:item 4@0-96 item 5@108-204 item 6@216-312",
            "76:item 7@0-96"), rows())
        // Removes items 5 to 7, leaving four: one full row and a row with a single item.
        items.subList(4, 7).clear()
        adapter.notifyDataSetChanged()
        assertEquals(listOf("0:item 1@0-96 item 2@108-204 item 3@216-312", "38:item 4@0-96"), rows())
        items.clear()
        adapter.notifyDataSetChanged()
        // With no items, no row stays visible.
        assertEquals(emptyList<String>(), rows())
    }
}
