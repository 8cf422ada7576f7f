/*
 * Checks where BaseSP keeps values: with ispInterceptor cleared they stay in the app's own
 * preferences, and with a HostSession they are read back from the host's preferences.
 */
package com.wellatra.library.groups.common.sp

import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseSPTest {

    @Test
    fun withoutInterceptorTheAppsOwnPreferencesHoldIt() {
        BaseSP.ispInterceptor = null
        val sp = BaseSP()
        sp.store("k", "v")
        sp.store("n", 7L)
        assertEquals("v", sp.getString("k"))
        assertEquals(7L, sp.getLong("n", -1))
        sp.remove("k")
        // After remove the key is gone, so the given default comes back.
        assertEquals("d", sp.getString("k", "d"))
    }

    @Test
    fun withInterceptorTheHostHoldsIt() {
        val host = HostSession(RuntimeEnvironment.getApplication()).host
        val sp = BaseSP()
        sp.store("k", "v")
        sp.store("n", 7L)
        assertEquals("v", host.prefs.getString("k", null))
        assertEquals(7L, sp.getLong("n", -1))
        // A null Long is stored as -1.
        BaseSP.ispInterceptor!!.store("n", null as Long?)
        assertEquals(-1L, host.prefs.getLong("n", 0))
        // Remove writes null through the interceptor: the host drops the key.
        sp.remove("k")
        assertNull(host.prefs.getString("k", null))
        assertEquals("d", sp.getString("k", "d"))
    }
}
