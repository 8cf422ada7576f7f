/*
 * Registers a listener with PhoneStateManager on the trampoline scheduler, so each event is
 * delivered on the calling thread. The host then feeds ringing, offhook and two idle reports. Only
 * three states arrive. The repeated idle is not posted again, and the listener's initial idle
 * report, settled away before the feed begins, is not posted either.
 */
package com.wellatra.xcrm.modules.callcenter.manager

import android.telephony.TelephonyManager
import com.wellatra.hoststub.HostSession
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SIM call's idle detection: the listener's first (idle) report ends no call; only changes are posted. */
@RunWith(RobolectricTestRunner::class)
class PhoneStateManagerTest {

    @Test
    fun onlyAChangeBackToIdleEndsTheCall() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        val states = mutableListOf<Int>()
        PhoneStateManager.getInstance().registerPhoneStateEvent(null, Schedulers.trampoline(), { states += it.state }, "test")
        session.settle(100)
        listOf("ringing", "offhook", "idle", "idle").forEach { session.phone(it, "13911112222"); session.settle(50) }
        assertEquals(listOf(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE), states)
    }
}
