/*
 * Shows the skeleton for an asset name over the host activity, then polls until its recorded
 * drawing has rectangles. It checks their positions, sizes and colors after scaling to the 320 px
 * frame. It then checks that dismissal removes the view and that a missing asset draws nothing.
 */
package com.wellatra.library.groups.uis.skeleton

import android.view.ViewGroup
import com.wellatra.hoststub.DrawRecord
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The skeleton draws the shapes of its asset file over the screen, scaled to its width, and goes away. */
@RunWith(RobolectricTestRunner::class)
class SkeletonViewTest {
    private val act = WidgetsHost.start()
    /**
     * Finds the view by its tag, the class's qualified name, under the activity's content view.
     * Returns null once the skeleton is dismissed.
     */
    private fun shown(): SkeletonView? = act.findViewById<ViewGroup>(android.R.id.content).findViewWithTag(SkeletonView::class.qualifiedName)

    /**
     * Drawing can come late, so this checks again every 100 ms, up to tries times. Each box is
     * printed as left, top, width and height rounded to whole pixels, plus its color in hex. It
     * returns an empty list if nothing was drawn in time, which the missing-file check relies on.
     */
    private fun boxesOf(name: String, tries: Int = 50): List<String> {
        SkeletonView.showForActivity(act, name)
        idle()
        var boxes = DrawRecord.of(shown()!!).boxes
        for (i in 0 until tries) {
            if (boxes.isNotEmpty()) break
            Thread.sleep(100)
            idle(100)
            boxes = DrawRecord.of(shown()!!).boxes
        }
        return boxes.map { (r, c) -> "%.0f,%.0f,%.0f,%.0f,%08X".format(r.left, r.top, r.width(), r.height(), c) }
    }

    @Test
    fun drawsTheAssetShapesAndGoesAway() {
        val width = act.frame.width
        assertEquals(320, width)
        // uis_list.json is 375 wide: its first avatar (16,16 48x48) and title bar (76,20 160x16) at 320 px.
        val boxes = boxesOf("uis_list")
        assertEquals(6, boxes.size)
        // The scale is 320/375. The avatar's 16 becomes 13.65, printed as 14, and 48 becomes
        // 40.96, printed as 41. The title's 160 becomes 136.53, printed as 137.
        assertEquals(listOf("14,14,41,41,FFF0F0F2", "65,17,137,14,FFF0F0F2", "65,38,205,10,FFE4E6EB"), boxes.take(3))
        SkeletonView.dismissForActivity(act)
        assertNull(shown())

        assertEquals(emptyList<String>(), boxesOf("no_such_file", tries = 10))
    }
}
