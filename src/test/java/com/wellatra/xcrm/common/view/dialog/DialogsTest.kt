/*
 * Opens UIAlertDialog, UIOptionListDialog and SingleSelectListDialog on the host activity and
 * reads back their shown texts, colors and spans. It clicks their buttons or rows and records what
 * each reports in heard. It also checks whether each dialog is still showing after the click.
 */
package com.wellatra.xcrm.common.view.dialog

import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.clickText
import com.wellatra.hoststub.findText
import com.wellatra.hoststub.idle
import com.wellatra.hoststub.texts
import com.wellatra.xcrm.common.base.R
import com.wellatra.xcrm.common.view.dialog.model.SelectMenuInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The alert, option list and single select dialogs show their parts and report the choice. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val act = WidgetsHost.start()
    /**
     * Records click reports. JUnit makes a new test instance per test, so each test starts with an
     * empty list.
     */
    private val heard = mutableListOf<String>()

    @Test
    fun alertShowsTitleHtmlStyledButtonsCloseAndPrivacy() {
        // The <b> in the message is read as HTML: the shown text drops the tags and keeps the bold
        // as a StyleSpan.
        val dialog = UIAlertDialog(act).title("Call?").message("Call <b>138</b> now")
            .leftButton(UIAlertDialog.ButtonStyle(txt = "Cancel"))
            .rightButton(UIAlertDialog.ButtonStyle(txt = "Call", txtColor = "#FF112233", onClick = View.OnClickListener { heard += "call" }))
            .showClose(true).showPrivacy(true)
        dialog.show()
        idle()
        val root = dialog.window!!.decorView
        // Texts appear in layout order: title, message, the two privacy links, then the left and
        // right buttons.
        assertEquals(listOf("Call?", "Call 138 now", "《用户协议》", "《隐私政策》", "Cancel", "Call"), texts(root))
        val message = (findText(root, "Call 138 now") as TextView).text as Spanned
        assertTrue(message.getSpans(0, message.length, StyleSpan::class.java).isNotEmpty())
        // The left button sets no color and shows 0xFFAAAAAA. The right button's "#FF112233"
        // string becomes the same ARGB int.
        assertEquals(0xFFAAAAAA.toInt(), (findText(root, "Cancel") as TextView).currentTextColor)
        assertEquals(0xFF112233.toInt(), (findText(root, "Call") as TextView).currentTextColor)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.closeImgView).visibility)
        clickText(root, "Call")
        // A button with its own listener runs it and leaves the dialog open; here only the close
        // image dismisses it.
        assertEquals(listOf("call") to true, heard to dialog.isShowing)
        root.findViewById<View>(R.id.closeImgView).performClick()
        assertFalse(dialog.isShowing)

        // A null title and message leave only the button among the texts. A button without a
        // listener closes the dialog.
        val one = UIAlertDialog(act).title(null).message(null).rightButton(UIAlertDialog.ButtonStyle(txt = "OK"))
        one.show()
        assertEquals(listOf("OK"), texts(one.window!!.decorView))
        clickText(one.window!!.decorView, "OK")
        assertFalse(one.isShowing)
    }

    @Test
    fun optionListReportsThePickedItemAndCancelReportsNothing() {
        val menu = listOf(SelectMenuInfo("SIM call", "sim"), SelectMenuInfo("Two-way call", "twoway"))
        // Makes a fresh dialog for each pick: one picks the second item, one cancels.
        for (pick in listOf("Two-way call", "取消")) {
            val dialog = UIOptionListDialog.createDefaultDialog(act, menu).title("Call by")
            dialog.setOnItemClickListener(object : UIOptionListDialog.OnItemClickListener {
                override fun onItemClick(pos: Int, menuInfo: SelectMenuInfo) { heard += "$pos ${menuInfo.target}" }
            })
            dialog.show()
            idle()
            assertEquals(listOf("Call by", "SIM call", "Two-way call", "取消"), texts(dialog.window!!.decorView))
            clickText(dialog.window!!.decorView, pick)
            assertFalse(dialog.isShowing)
        }
        // Only the item pick reports, with its 0-based position 1 and its target. The cancel row
        // closes the dialog without calling the listener.
        assertEquals(listOf("1 twoway"), heard)
    }

    @Test
    fun singleSelectShowsTheCallersRowsAndCancels() {
        val dialog = SingleSelectListDialog(act)
        dialog.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun getItemCount() = 2
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "number $position"
                // The caller's rows handle their own clicks, including dismissing the dialog.
                holder.itemView.setOnClickListener { heard += "number $position"; dialog.dismiss() }
            }
        })
        dialog.show()
        idle()
        // Only the caller's rows are shown; the cancel row stays out until
        // showHiddenCancelBtn(true).
        assertEquals(listOf("number 0", "number 1"), texts(dialog.window!!.decorView))
        clickText(dialog.window!!.decorView, "number 1")
        assertEquals(listOf("number 1") to false, heard to dialog.isShowing)
        // The same dialog is shown again, now with the cancel row, which closes it.
        dialog.showHiddenCancelBtn(true)
        dialog.show()
        idle()
        clickText(dialog.window!!.decorView, "取消")
        assertFalse(dialog.isShowing)
    }
}
