/*
 * Puts a UIEditText in a 400 by 80 frame and tracks its text together with whether the end
 * drawable is present.
 */
package com.wellatra.library.groups.uis.edit

import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The clear button shows only while there is text, and a tap on it clears the text. */
@RunWith(RobolectricTestRunner::class)
class UIEditTextTest {
    @Test
    fun theClearButtonShowsWithTextAndClearsIt() {
        val edit = WidgetsHost.start().let { it.put(UIEditText(it), 400, 80) }
        // compoundDrawables index 2 is the right-hand drawable, which is the clear button.
        fun state() = edit.text.toString() to (edit.compoundDrawables[2] != null)
        assertEquals("" to false, state())
        edit.setText("13800138000")
        assertEquals("13800138000" to true, state())
        // A tap in the text area leaves both the text and the button as they are.
        tap(edit, 100f, 40f)
        assertEquals("13800138000" to true, state())
        // x lands 2 pixels inside the right padding, where the drawable sits.
        tap(edit, edit.width - edit.totalPaddingRight + 2f, 40f)
        assertEquals("" to false, state())

        edit.setText("abc")
        // NEVER hides the button at once even with text, and later edits do not bring it back.
        edit.clearButtonMode = UIEditText.ClearButtonMode.NEVER
        assertEquals("abc" to false, state())
        edit.setText("abcd")
        assertEquals("abcd" to false, state())
    }
}
