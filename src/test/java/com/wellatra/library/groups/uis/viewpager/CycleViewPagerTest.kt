/*
 * Fills a CyclePagerIndicatorView with three pages, then steps the pager past its first page both
 * ways and lets auto play advance it. Each time, it checks the real data index against the
 * indicator's highlighted dot, read from what the indicator drew. It then checks that auto play
 * stops when disabled and that a one-page adapter gives a count of 1.
 */
package com.wellatra.library.groups.uis.viewpager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellatra.hoststub.DrawRecord
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pager cycles past both ends, plays on by itself, and the dots follow. */
@RunWith(RobolectricTestRunner::class)
class CycleViewPagerTest {
    /**
     * Reuses the recycled view when one is passed, otherwise creates a TextView, and sets the text
     * for the real data index.
     */
    private class Pages(pages: List<String>) : BaseCyclePageAdapter<String>() {
        init { dataList.addAll(pages) }
        override fun instantiateItemWrapped(container: ViewGroup, view: View?, position: Int): View =
            ((view as TextView?) ?: TextView(container.context)).apply { text = dataList[position] }
    }

    @Test
    fun cyclesBothWaysPlaysOnAndTheDotsFollow() {
        val act = WidgetsHost.start()
        val view = act.put(CyclePagerIndicatorView(act), 400, 200)
        val adapter = Pages(listOf("A", "B", "C"))
        view.setAdapter(adapter)
        idle(100)
        val pager = view.viewPager
        // Returns the data index behind the pager's current item.
        fun page() = adapter.getRealPosition(pager.currentItem)
        // Takes the last drawn circle as the current marker and the others as the dots. Returns
        // the index of the distinct dot x within 1 px of the marker, or -1 if none matches. For
        // example, dots at x 10, 30 and 50 with a marker at 50 give 2.
        fun dot(): Int {
            val circles = DrawRecord.of(view.pageIndicator).circles
            return circles.dropLast(1).map { it.first }.distinct().indexOfFirst { Math.abs(it - circles.last().first) < 1 }
        }
        assertEquals(0 to 0, page() to dot())
        // One step back from the first page, without animation, wraps to the last page and its
        // dot.
        pager.setCurrentItem(pager.currentItem - 1, false)
        assertEquals(2 to 2, page() to dot())
        pager.setCurrentItem(pager.currentItem + 1, false)
        assertEquals(0 to 0, page() to dot())
        idle(1800)
        // Auto play has not moved by 1.8 s. By 2 s it has advanced one page, and two seconds later
        // another.
        assertEquals(0, page())
        idle(200)
        assertEquals(1 to 1, page() to dot())
        idle(2000)
        assertEquals(2 to 2, page() to dot())
        pager.setEnableAutoPlay(false)
        idle(4000)
        // With auto play off, 4 s pass with no page change.
        assertEquals(2, page())

        view.setAdapter(Pages(listOf("only")))
        // A single page gives the pager an adapter count of 1, so there is nothing to cycle to.
        assertEquals(1, pager.adapter!!.count)
    }
}
