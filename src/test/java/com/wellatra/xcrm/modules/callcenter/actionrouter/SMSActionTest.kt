/*
 * Checks the sms action for client B100. It shows the contact list dialog, then either routes to
 * the host's mass-SMS page or starts a SENDTO intent for the chosen number. sms drains the host
 * output before the two clicks, so it returns only the host routes those clicks caused.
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
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder

/** The client's contacts, then the own SMS app with the number or the host's mass-SMS page. */
@RunWith(RobolectricTestRunner::class)
class SMSActionTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())

    init {
        session.step("route /callcenter/calldial {}")
    }

    /** Opens the contact list of client B100, picks [contact] and then [choice]; returns what reached the host. */
    private fun sms(contact: String, choice: String): List<String> {
        session.step("""route /action/callcenter/sms {"id":"B100","stage":"customer"}""")
        // The wait ends once the named contact is among the dialog's texts.
        session.settleUntil { session.dialogTexts()?.contains(contact) == true }
        session.host.drain()
        session.step("click $contact")
        session.step("click $choice")
        return session.host.drain().filter { it.startsWith("host route") }
    }

    @Test
    fun sendsFromTheOwnAppOrTheHostsMassSmsPage() {
        // A landline cannot take a mass SMS.
        assertEquals(emptyList<String>(), sms("Qian Yu", "群发短信"))
        assertEquals("请选择正确的手机号码", ShadowToast.getTextOfLatestToast())

        val route = sms("Zhao Lei", "群发短信").single()
        // A host route line looks like "host route {json} extMap=..."; the JSON between the two
        // markers is parsed and its path read.
        val path = JSON.parseObject(route.substringAfter("host route ").substringBefore(" extMap=")).getString("path")
        assertTrue(path, path.startsWith("/sms/send?param="))
        // Parsed JSON is compared, so key order in the param does not matter.
        assertEquals(JSON.parse("""{"contactList":[{"id":"B100","stage":"customer","contactsId":"K1","name":"Zhao Lei","phone":"13911112222"}]}"""),
            JSON.parse(URLDecoder.decode(path.substringAfter("param="), "UTF-8")))

        sms("Zhao Lei", "本机短信")
        // The own-app choice sends no host route; its result is the started intent with an smsto:
        // address.
        assertTrue(session.startedIntents.any { it.action == "android.intent.action.SENDTO" && it.dataString == "smsto:13911112222" })
    }
}
