package com.wellatra.xcrm.request.subscriber

import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.clickText
import com.wellatra.hoststub.idle
import com.wellatra.hoststub.texts
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The message dialog shows on the top plug-in screen with a button per action; any button closes it. */
@RunWith(RobolectricTestRunner::class)
class MutilpleMessageDialogTest {
    @Test
    fun showsTitleContentAndButtonsOnTheTopScreen() {
        // Started before any dialog is built.
        WidgetsHost.start()
        MutilpleMessageDialog(MessageDialog().apply {
            title = "Upload failed"
            content = "3 recordings wait."
            actions = listOf("Later", "Retry").map { t -> MessageDialog.Action().apply { title = t } }
        }).show()
        idle()
        // The latest dialog is the one show() created, since nothing else opens one here.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Upload failed", "3 recordings wait.", "Later", "Retry"), texts(dialog.window!!.decorView))
        // Clicks the second action; it must close the dialog as the first would.
        clickText(dialog.window!!.decorView, "Retry")
        assertFalse(dialog.isShowing)

        MutilpleMessageDialog(MessageDialog().apply { content = "no title" }).show()
        idle()
        // The second dialog is now the latest one, so this reads only its texts.
        assertEquals(listOf("no title"), texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
