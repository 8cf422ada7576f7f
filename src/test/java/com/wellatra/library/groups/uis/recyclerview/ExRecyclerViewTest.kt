/*
 * Runs ExRecyclerView with linear, grid and staggered layout managers in a widgets host, both
 * wrapped in HeaderFooterRecyclerView and alone. Rows makes 50-high text rows from a mutable list,
 * and rowAt names the child covering a given y. The first test pulls down to refresh, flings up to
 * load more, scrolls to a position and changes the data. The second checks where the header and
 * footer land in grids.
 */
package com.wellatra.library.groups.uis.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.drag
import com.wellatra.hoststub.idle
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExGridLayoutManager
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExLinearLayoutManager
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExStaggeredGridLayoutManager
import com.wellatra.library.groups.uis.recyclerview.refresh.IOnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pull to refresh, load more, header and footer rows, scrolling to a row, item changes. */
@RunWith(RobolectricTestRunner::class)
class ExRecyclerViewTest {
    private val act = WidgetsHost.start()

    /**
     * Binds by position straight from data, so edits to the list show only after a notify call.
     */
    private class Rows(val data: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 50) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = data[position] }
        override fun getItemCount() = data.size
    }

    /**
     * Returns the first child whose vertical span covers top, and throws if none does.
     */
    private fun ExRecyclerView.rowAt(top: Int): String =
        (0 until childCount).map { getChildAt(it) }.first { it.top <= top && it.bottom > top }.let { (it as TextView).text.toString() }

    @Test
    fun refreshesLoadsMoreScrollsAndUpdatesTheRightRow() {
        val data = (0 until 30).map { "row $it" }.toMutableList()
        val box = act.put(HeaderFooterRecyclerView(act), 400, 600)
        val list = box.exRecyclerView
        val heard = mutableListOf<String>()
        list.layoutManager = ExLinearLayoutManager(act)
        // Both refresh ends are switched on, and their rows count in the wrapped adapter's item
        // count.
        list.enableHeaderRefresh(true).enableFooterRefresh(true)
        list.setHeaderView(TextView(act).apply { text = "header"; layoutParams = RecyclerView.LayoutParams(-1, 40) })
        list.setOnRefreshListener(object : IOnRefreshListener {
            // Completing inside the callback is what lets the refresh header collapse again.
            override fun onRefresh() { heard += "refresh"; list.onRefreshComplete() }
            // Adds two rows, notifies the wrapped adapter and then ends the load.
            override fun onLoadMore() { heard += "more"; data.addAll(listOf("row 30", "row 31")); list.adapter!!.notifyDataSetChanged(); list.onLoadMoreComplete() }
        })
        val rows = Rows(data)
        list.adapter = rows
        idle(100)
        // 30 data rows plus three extra rows, one for each refresh end and one for the set header,
        // give 33.
        assertEquals(33, list.adapter!!.itemCount)
        // At y 10 the set header is the row shown, so the refresh row above it takes no height.
        assertEquals("header", list.rowAt(10))

        // Dragging down 300 from near the top is what triggers the refresh.
        drag(list, 200f, 60f, 0f, 300f)
        idle(1000)
        assertEquals(listOf("refresh"), heard)
        // After the refresh completes, the first row's own first child has height 0, meaning the
        // refresh header is collapsed.
        assertEquals(0, (list.getChildAt(0) as ViewGroup).getChildAt(0).layoutParams.height)

        // Two flings upward, each followed by a long idle so one load finishes before the next
        // fling.
        repeat(2) { drag(list, 200f, 500f, 0f, -2000f, 20, fling = true); idle(3000) }
        assertEquals(listOf("refresh", "more", "more"), heard)
        // Two loads of two rows each: 33 plus 4.
        assertEquals(37, list.adapter!!.itemCount)

        // Position 12 counts the two head rows, so data row 10 is the one placed 20 from the top.
        list.smoothScrollToPositionFromTop(12, 20)
        idle(2000)
        assertEquals("row 10", list.rowAt(20))

        data[10] = "row 10 changed"
        // The inner Rows adapter is notified with its own index 10, and the change shows at the
        // row drawn at y 20.
        rows.notifyItemChanged(10)
        idle(100)
        assertEquals("row 10 changed", list.rowAt(20))
        data.add(10, "row new")
        // The insert at 10 puts the new row where row 10 was.
        rows.notifyItemInserted(10)
        idle(500)
        assertEquals("row new", list.rowAt(20))
    }

    @Test
    fun headerAndFooterSpanTheWholeGridRow() {
        // Both managers must give the same layout.
        for (lm in listOf(ExGridLayoutManager(act, 3), ExStaggeredGridLayoutManager(3, RecyclerView.VERTICAL))) {
            val grid = act.put(ExRecyclerView(act), 300, 400)
            grid.layoutManager = lm
            // No refresh header here, so only the set header and the footer span whole rows.
            grid.enableFooterRefresh(true)
            grid.setHeaderView(TextView(act).apply { text = "header"; layoutParams = RecyclerView.LayoutParams(-1, 40) })
            grid.adapter = Rows((0 until 4).map { "cell $it" }.toMutableList())
            idle(100)
            val cells = (0 until grid.childCount).map { grid.getChildAt(it) }.map { Triple(it.left, it.top, it.width) }
            // The header is 40 high and 300 wide; cells are 100 wide and 50 high in rows of three;
            // the fourth cell starts a new row at 90; the footer spans all 300 at 140.
            assertEquals(listOf(Triple(0, 0, 300), Triple(0, 40, 100), Triple(100, 40, 100), Triple(200, 40, 100), Triple(0, 90, 100), Triple(0, 140, 300)), cells)
            // Removed so the next manager's grid is alone in the frame.
            act.frame.removeView(grid)
        }
    }
}
