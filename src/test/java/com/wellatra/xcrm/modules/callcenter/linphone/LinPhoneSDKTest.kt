/*
 * Calls LinPhoneSDK.retrieveAccount on a separate thread, the way a host binder call would arrive.
 * The main looper keeps settling in 50 ms steps until that thread ends, so a call that waits for
 * the service binding can finish. The result must be the empty account list.
 */
package com.wellatra.xcrm.modules.callcenter.linphone

import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** LinPhoneSDK's account calls from a host binder thread wait for the service binding. */
@RunWith(RobolectricTestRunner::class)
class LinPhoneSDKTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    @Test
    fun accountCallsOffTheMainThreadWaitForTheBinding() {
        var listed: String? = null
        thread { listed = LinPhoneSDK.instance.retrieveAccount() }.also { t -> while (t.isAlive) session.settle(50) }
        assertEquals("[]", listed)
    }
}
