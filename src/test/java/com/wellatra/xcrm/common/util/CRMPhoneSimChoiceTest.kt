/*
 * Checks how CRMPhone places a SIM call against the Robolectric phone services and a host session.
 * It sets up two active SIMs with registered phone accounts, plus stored prefix and SIM-choice
 * preferences. It then makes two calls: one that asks for the SIM and one that uses the stored
 * SIM. Results arrive through the callPhone callback once the session reports phone states, so
 * each step settles until the intent or result it waits for appears.
 */
package com.wellatra.xcrm.common.util

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_PHONE_STATE
import android.content.ComponentName
import android.content.Intent
import android.os.Parcelable
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.phonesdk.PhoneSDK
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** The SIM call's rules: the dialing prefix, the SIM asked for or stored, and the dial result as the phone reports it. */
@RunWith(RobolectricTestRunner::class)
class CRMPhoneSimChoiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = HostSession(app)

    /**
     * Opens the /callcenter/calldial route and settles for 300 ms before the test body, so calls
     * are made with that screen up.
     */
    init {
        session.route("/callcenter/calldial", "{}")
        session.settle(300)
    }

    /**
     * Returns the last started intent with ACTION_CALL, or null when none has been started yet.
     */
    private fun lastCall(): Intent? = session.startedIntents.lastOrNull { it.action == Intent.ACTION_CALL }

    @Test
    fun prefixSimChoiceAndTheRealDialResult() {
        shadowOf(app).grantPermissions(CALL_PHONE, READ_PHONE_STATE)
        // Sets up two active subscriptions in slots 0 and 1. Their display names appear in the SIM
        // rows of the choice dialog.
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("Mobile").buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("Unicom").buildSubscriptionInfo())
        val telecom = app.getSystemService(TelecomManager::class.java)
        // Creates one handle per SIM, registered as an enabled call provider. The dial intent must
        // carry the handle of the chosen SIM.
        val sims = listOf("sim1", "sim2").map { PhoneAccountHandle(ComponentName(app, "Telephony"), it) }
        sims.forEach {
            val sim = PhoneAccount.builder(it, it.id).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
            PhoneAccount.Builder::class.java.getMethod("setIsEnabled", Boolean::class.javaPrimitiveType).invoke(sim, true)
            telecom.registerPhoneAccount(sim.build())
        }
        val prefs = session.host.prefs.edit()
        // Turns the dialing prefix on with number 17951. DEFAULT_SIM_CARD_INDEX at -1 makes each
        // call ask for a SIM.
        prefs.putString("open_dialing_prefix_3001", """{"checked":true}""").putString("dialing_prefix_number_3001", """{"dialingPrefixNumber":"17951"}""")
        prefs.putString(CRMPhone.DEFAULT_SIM_CARD_INDEX, """{"index":-1}""").commit()
        val results = mutableListOf<Boolean>()
        val phone = CRMPhone.getInstance()

        // Asked each time: the SIM list, the pick dials on that SIM with the prefix.
        phone.callPhone(phone.getCallPrefixNum("13911112222")) { results += it }
        session.settle(100)
        // The dialog shows its title, one row per SIM built from the SIM number and display name,
        // then the cancel row.
        assertEquals(listOf("选择SIM卡拨打", "卡1  Mobile", "卡2  Unicom", "取消"), session.dialogTexts())
        session.click("卡2  Unicom")
        session.settleUntil { lastCall() != null }
        assertEquals("tel:1795113911112222", lastCall()!!.data.toString())
        // Picking the second row puts sims[1] into EXTRA_PHONE_ACCOUNT_HANDLE.
        assertEquals(sims[1], lastCall()!!.getParcelableExtra<Parcelable>(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE))
        // Reporting offhook on the dialed number produces the first result, true; the idle report
        // then ends that call.
        session.phone("offhook", "1795113911112222")
        session.settleUntil { results.isNotEmpty() }
        session.phone("idle", null)

        // A stored SIM dials without asking; a phone that never leaves idle is a failed dial.
        session.host.prefs.edit().putString(CRMPhone.DEFAULT_SIM_CARD_INDEX, """{"index":0}""").commit()
        // Stored index 0 picks the first SIM with no dialog. retryCountPhoneState is set to 2 for
        // this call, and no offhook follows, so its result is false.
        PhoneSDK.retryCountPhoneState = 2
        // Cleared so that lastCall can only find this call's intent.
        session.startedIntents.clear()
        phone.callPhone("02166667777") { results += it }
        session.settleUntil { results.size == 2 }
        assertEquals(sims[0], lastCall()!!.getParcelableExtra<Parcelable>(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE))
        // One result per call, in order: the first call reached offhook, the second never did.
        assertEquals(listOf(true, false), results)
    }
}
