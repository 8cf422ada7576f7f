/*
 * Robolectric test that shows MutilpleMessageDialog three times on a started widgets host and
 * checks it through the latest dialog's decor view. Each case builds a MessageDialog model, calls
 * show(), runs idle(), then reads the view's texts or clicks a button found by its text.
 */
package com.wellatra.xcrm.request.subscriber

import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.clickText
import com.wellatra.hoststub.idle
import com.wellatra.hoststub.texts
import com.wellatra.library.groups.uikit.model.motion.segue.GlobalPageSegue
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog
import com.wellatra.xcrm.modules.callcenter.activity.CallDialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The message dialog shows on the top plug-in screen with a button per action; any button closes it, one with a segue opens its target. */
@RunWith(RobolectricTestRunner::class)
class MutilpleMessageDialogTest {
    @Test
    fun showsTitleContentAndButtonsOnTheTopScreen() {
        WidgetsHost.start()
        MutilpleMessageDialog(MessageDialog().apply {
            title = "Upload failed"
            content = "3 recordings wait."
            actions = listOf("Later", "Retry").map { t -> MessageDialog.Action().apply { title = t } }
        }).show()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The texts must come in this order: title, content, then one button per action in list
        // order.
        assertEquals(listOf("Upload failed", "3 recordings wait.", "Later", "Retry"), texts(dialog.window!!.decorView))
        clickText(dialog.window!!.decorView, "Retry")
        assertFalse(dialog.isShowing)

        // With no title and no actions set, the expected list holds only the content, so neither
        // adds any text.
        MutilpleMessageDialog(MessageDialog().apply { content = "no title" }).show()
        idle()
        assertEquals(listOf("no title"), texts(ShadowDialog.getLatestDialog().window!!.decorView))

        // A button with a segue opens its target.
        MutilpleMessageDialog(MessageDialog().apply {
            content = "Dial back?"
            actions = listOf(MessageDialog.Action().apply { title = "Dial"; segue = GlobalPageSegue().apply { dest = "/callcenter/calldial" } })
        }).show()
        idle()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Dial")
        // The activity started by the click must be CallDialActivity, the screen that the segue's
        // "/callcenter/calldial" destination opens.
        assertEquals(CallDialActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }
}
