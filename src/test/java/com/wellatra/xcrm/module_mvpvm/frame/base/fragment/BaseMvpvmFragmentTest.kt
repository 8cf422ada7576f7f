/*
 * Adds the hoststub DialFragment to the host activity's frame and checks what the fragment base
 * wired up. The grid gets its adapter from the layout. Changes to the shared CallDialViewModel
 * appear in the number text view. The fragment reaches DESTROYED after removal.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.fragment

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.widget.GridView
import android.widget.TextView
import com.wellatra.hoststub.DialFragment
import com.wellatra.hoststub.WidgetsHost
import com.wellatra.hoststub.idle
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallDialViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fragment base binds its layout, view model, UI model and presenter as the activity base does. */
@RunWith(RobolectricTestRunner::class)
class BaseMvpvmFragmentTest {
    @Test
    fun bindsLayoutViewModelUiModelAndPresenter() {
        val act = WidgetsHost.start()
        val fragment = DialFragment()
        // commitNow creates the fragment's view before the next line runs.
        act.supportFragmentManager.beginTransaction().add(act.frame.id, fragment).commitNow()
        idle(100)
        val root = fragment.view!!
        assertEquals(15, root.findViewById<GridView>(R.id.gridView).adapter.count)
        // ViewModelProviders.of(fragment) returns the instance already kept for this fragment and
        // class, so changes made here reach the bound view.
        val vm = ViewModelProviders.of(fragment).get(CallDialViewModel::class.java)
        vm.appendNumTxt("13800138000")
        idle()
        // Eleven digits are shown in groups of 3, 4 and 4.
        assertEquals("138 0013 8000", root.findViewById<TextView>(R.id.numTxtView).text.toString())
        vm.delNumTxt()
        idle()
        // Deleting drops the last digit, so the final group shrinks to 3.
        assertEquals("138 0013 800", root.findViewById<TextView>(R.id.numTxtView).text.toString())
        act.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertEquals(Lifecycle.State.DESTROYED, fragment.lifecycle.currentState)
    }
}
