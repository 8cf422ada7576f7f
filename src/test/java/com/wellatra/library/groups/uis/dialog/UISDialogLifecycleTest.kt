/*
 * Shows and dismisses a UISDialogLifecycle in a widgets host and records every lifecycle event its
 * observer receives.
 */
package com.wellatra.library.groups.uis.dialog

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dialog tells its observers it was created, started, stopped and destroyed. */
@RunWith(RobolectricTestRunner::class)
class UISDialogLifecycleTest {
    @Test
    fun reportsItsLifecycle() {
        val dialog = UISDialogLifecycle(WidgetsHost.start())
        val heard = mutableListOf<Lifecycle.Event>()
        dialog.lifecycle.addObserver(GenericLifecycleObserver { _, event -> heard += event })
        dialog.show()
        // Runs pending main-looper work so the events are delivered before they are checked.
        idle()
        assertEquals(listOf(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START), heard)
        dialog.dismiss()
        idle()
        assertEquals(Lifecycle.State.DESTROYED, dialog.lifecycle.currentState)
        // drop(2) skips the create and start events already checked, leaving only what dismiss
        // added.
        assertEquals(listOf(Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), heard.drop(2))
    }
}
