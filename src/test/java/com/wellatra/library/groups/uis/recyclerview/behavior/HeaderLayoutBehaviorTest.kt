/*
 * Checks, under Robolectric, that a header with HeaderLayoutBehavior inside a CoordinatorLayout
 * follows the list's drags and flings. The header moves exactly as far as the drag until it is
 * fully hidden, and it comes back once the list is pulled to its top. A NestedScrollView with no
 * behavior of its own moves the header too. A second test checks the same pattern for an
 * AppBarWrapperLayout with the stock AppBarLayout behaviors and its offset listener. Each step
 * drags on the parent, lets the host idle, then compares positions.
 */
package com.wellatra.library.groups.uis.recyclerview.behavior

import android.support.design.widget.AppBarLayout
import android.support.design.widget.AppBarWrapperLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.drag
import com.wellatra.hoststub.idle
import com.wellatra.library.groups.uis.recyclerview.layoutmanager.ExLinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The header collapses and comes back with the list's drags and flings. */
@RunWith(RobolectricTestRunner::class)
class HeaderLayoutBehaviorTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and
     * attaches its own CoordinatorLayout to it.
     */
    private val act = WidgetsHost.start()

    /**
     * There are forty fixed rows of 50 px each, 2000 px of content in all, so a fling can carry
     * the list well past row 10.
     */
    private fun rows() = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 50) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = "row $position" }
        override fun getItemCount() = 40
    }

    @Test
    fun theHeaderFollowsDragsAndFlings() {
        val parent = act.put(CoordinatorLayout(act), 400, 600)
        val head = LinearLayout(act)
        parent.addView(head, CoordinatorLayout.LayoutParams(-1, 200).apply { behavior = HeaderLayoutBehavior() })
        val list = RecyclerView(act).apply { layoutManager = ExLinearLayoutManager(act); adapter = rows() }
        parent.addView(list, CoordinatorLayout.LayoutParams(-1, -1).apply { behavior = HeaderRecyclerViewBehavior() })
        idle(100)
        // Returns header top, list top and first visible row. The list sits right under the
        // header, so in every assert the list top is 200 plus the header top.
        fun state() = listOf(head.top, list.top, (list.layoutManager as ExLinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(listOf(0, 200, 0), state())
        drag(parent, 200f, 500f, 0f, -120f)
        idle(100)
        // A 120 px upward drag moves the header by the same 120 px and the list along with it. The
        // list's content stays at row 0.
        assertEquals(listOf(-120, 80, 0), state())
        drag(parent, 200f, 500f, 0f, -200f)
        idle(100)
        // Another 200 px would take the header to -320, but it stops at minus its 200 px height.
        // The rest scrolls the list, so the first visible row is left unchecked.
        assertEquals(listOf(-200, 0), state().take(2))
        drag(parent, 200f, 200f, 0f, 400f)
        idle(100)
        // A 400 px downward drag from y 200 first brings the list's content back to its start,
        // then shows the whole header again.
        assertEquals(listOf(0, 200, 0), state())
        drag(parent, 200f, 500f, 0f, -300f, 10, fling = true)
        idle(2000)
        assertEquals(listOf(-200, 0), state().take(2))
        // The upward fling hides the header and carries the list past row 10.
        assert(state()[2] > 10)
        drag(parent, 200f, 250f, 0f, 300f, 10, fling = true)
        idle(3000)
        // The downward fling returns the list to row 0 and restores the full 200 px header.
        assertEquals(listOf(0, 200, 0), state())

        // A scrolling view that is not a list drags the header as well.
        val other = act.put(CoordinatorLayout(act), 400, 600)
        val otherHead = LinearLayout(act)
        other.addView(otherHead, CoordinatorLayout.LayoutParams(-1, 200).apply { behavior = HeaderLayoutBehavior() })
        // This child has no behavior set; its nested scrolling alone moves the header.
        other.addView(NestedScrollView(act).apply { addView(TextView(act), ViewGroup.LayoutParams(-1, 2000)) }, CoordinatorLayout.LayoutParams(-1, -1))
        idle(100)
        drag(other, 200f, 500f, 0f, -120f)
        idle(100)
        assertTrue(otherHead.top < 0)
    }

    @Test
    fun anAppBarWrapperLayoutTellsItsOffsets() {
        val parent = act.put(CoordinatorLayout(act), 400, 600)
        val bar = AppBarWrapperLayout(act)
        // The 150 px child has only SCROLL_FLAG_SCROLL, so the whole bar can scroll away, and its
        // up pre-scroll range is 150.
        bar.addView(TextView(act), AppBarLayout.LayoutParams(-1, 150).apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL })
        parent.addView(bar, CoordinatorLayout.LayoutParams(-1, -2).apply { behavior = AppBarLayout.Behavior() })
        val heard = mutableListOf<Int>()
        bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset -> heard += offset })
        val list = RecyclerView(act).apply { layoutManager = ExLinearLayoutManager(act); adapter = rows() }
        parent.addView(list, CoordinatorLayout.LayoutParams(-1, -1).apply { behavior = AppBarLayout.ScrollingViewBehavior() })
        idle(100)
        assertEquals(150, bar.upNestedPreScrollRange)
        drag(parent, 200f, 400f, 0f, -100f)
        idle(100)
        // After a 100 px drag the bar is at -100 and the list sits under its bottom at 150 - 100 =
        // 50. The listener's last offset matches the bar's top.
        assertEquals(listOf(-100, 50, -100), listOf(bar.top, list.top, heard.last()))
        drag(parent, 200f, 200f, 0f, 300f)
        idle(100)
        // Pulling back 300 px restores the bar, and the listener reports offset 0.
        assertEquals(listOf(0, 150, 0), listOf(bar.top, list.top, heard.last()))
    }
}
