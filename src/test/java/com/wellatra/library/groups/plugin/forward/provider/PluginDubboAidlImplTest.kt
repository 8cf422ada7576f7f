/*
 * Plays the host's side of the calls. callPlugin names an interface, a method and a JSON argument
 * array, and gets the plug-in's answer back as text or null. The activity counts are read before
 * and after routing to a plug-in page, so they follow the plug-in's live activities.
 */
package com.wellatra.library.groups.plugin.forward.provider

import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host calls the plug-in's APIs by name through the plug-in's providers. */
@RunWith(RobolectricTestRunner::class)
class PluginDubboAidlImplTest {

    @Test
    fun hostCallsThePluginApisAndReadsItsActivityCounts() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        val host = session.host
        // A String passes as it is; a number comes back as text (the SIP engine, bound on this
        // first use, holds no account: nothing to delete, no new default: -1).
        assertEquals("[]", host.callPlugin("ISipAccountApi", "retrieveAccount", "[]"))
        // The account travels as JSON inside the array and is parsed into the method's parameter
        // type.
        assertEquals("-1", host.callPlugin("ISipAccountApi", "deleteAccount", """[{"account":"1001","id":5,"password":"pw"}]"""))
        // A call without a return value and an unknown method both give null.
        assertNull(host.callPlugin("ICallCenterApi2", "stopAutoUpload", "[]"))
        assertNull(host.callPlugin("ICallCenterApi", "fly", "[]"))

        // An empty string is accepted as the arguments of a method without parameters.
        assertEquals("0", host.callPlugin("ICommonActivityLifecycleAidl", "aliveActivityCount", ""))
        session.route("/callcenter/calldial", "{}")
        session.settle(300)
        // Both counts move from 0 to 1 once the dial page is up.
        assertEquals("1", host.callPlugin("ICommonActivityLifecycleAidl", "aliveActivityCount", ""))
        assertEquals("1", host.callPlugin("ICommonActivityLifecycleAidl", "activeActivityCount", ""))
    }
}
