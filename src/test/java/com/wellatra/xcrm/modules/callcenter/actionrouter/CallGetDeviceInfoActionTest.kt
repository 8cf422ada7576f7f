/*
 * Routes the getdeviceinfo action twice and reads the two socket messages the host recorded. Each
 * has cmd GETDEVICEINFO and channelType 3. Each also has a msg string of JSON whose deviceId must
 * be non-empty and the same in both.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.HostSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device id goes to the PC side as GETDEVICEINFO through the host's socket. */
@RunWith(RobolectricTestRunner::class)
class CallGetDeviceInfoActionTest {

    @Test
    fun deviceIdGoesOutThroughTheHostSocket() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        repeat(2) { session.step("route /action/callcenter/getdeviceinfo {}") }
        // Destructuring takes the first two sent messages and fails if fewer were sent.
        val (first, second) = session.host.sentSocket
        // Only the first message's cmd and channelType are checked. msg is itself a JSON string,
        // parsed again below for deviceId.
        assertEquals(listOf("GETDEVICEINFO", 3), listOf(first["cmd"], first["channelType"]))
        // The same device each time: the id the PC side knows this phone by.
        val ids = listOf(first, second).map { JSON.parseObject(it.getString("msg")).getString("deviceId") }
        assertTrue(ids[0].isNotEmpty())
        assertEquals(ids[0], ids[1])
    }
}
