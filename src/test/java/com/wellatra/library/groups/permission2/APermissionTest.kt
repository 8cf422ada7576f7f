/*
 * Drives APermission through Robolectric by first routing to the call dial page, so that a top
 * activity exists to ask on. Each runtime request is answered by invoking that activity's own
 * result dispatch, and the listener's callbacks are collected in order in heard. For the special
 * permission, the request starts a settings activity for result. The shadowed overlay setting is
 * then flipped, and a cancelled result is delivered back, so the answer can only come from the
 * setting.
 */
package com.wellatra.library.groups.permission2

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.ApplicationWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Runtime permissions asked on the top activity; special ones read from the settings. */
@RunWith(RobolectricTestRunner::class)
class APermissionTest {

    /**
     * Each callback appends one tagged line, so a single list assertion checks both which
     * callbacks fired and in what order.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : ICheckRequestPermissionsListener {
        override fun onPermissionGranted(permissions: Array<String>) { heard += "granted ${permissions.toList()}" }
        override fun onPermissionDenied(refusedPermissions: Array<String>) { heard += "denied ${refusedPermissions.toList()}" }
        override fun onPermissionShouldRationale(permissions: Array<String>) { heard += "rationale ${permissions.toList()}" }
    }

    @Test
    fun asksOnTheTopActivityAndReportsTheAnswer() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        session.route("/callcenter/calldial", "{}")
        // Lets the route finish so the dial activity exists and is registered as the top activity
        // before it is read below.
        session.settle(300)
        val activity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() as Activity
        val p = APermission.getInstance()

        fun answer(granted: Boolean) {
            // Reads whatever the latest checkAndRequestPermissions call asked for, so answer must
            // follow a call that really requested; its request code is passed back so the pending
            // request is matched.
            val asked = shadowOf(activity).lastRequestedPermission
            // Granting in the shadow application first makes a later self-check see the permission
            // as held, which the second CALL_PHONE request relies on.
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            // Every requested name gets the same answer, with 0 as the granted code.
            val results = IntArray(asked.requestedPermissions.size) { if (granted) 0 else PERMISSION_DENIED }
            // As the system answers: the activity's own dispatch, which also ends the pending request.
            val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
            // dispatchRequestPermissionsResult is not public, so it is reached by reflection with
            // access forced on.
            Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
                .apply { isAccessible = true }.invoke(activity, asked.requestCode, data)
        }

        // Both start denied, so each first request has to go through the system and answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CALL_PHONE, RECORD_AUDIO)
        p.checkAndRequestPermissions(arrayOf(CALL_PHONE), listener)
        answer(true)
        // Already held: granted at once, nothing asked.
        p.checkAndRequestPermissions(arrayOf(CALL_PHONE), listener)
        // A fast refusal with no rationale to show means the system did not ask.
        p.checkAndRequestPermissions(arrayOf(RECORD_AUDIO), listener)
        answer(false)
        // With the rationale flag now on, the same refusal is reported through onPermissionDenied
        // instead of onPermissionShouldRationale, as the final list shows.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true)
        p.checkAndRequestPermissions(arrayOf(RECORD_AUDIO), listener)
        answer(false)
        // Order traced: the first CALL_PHONE is granted after asking, the second is granted at
        // once, the refusal without rationale gives rationale, and the refusal with rationale
        // gives denied.
        assertEquals(listOf("granted [$CALL_PHONE]", "granted [$CALL_PHONE]", "rationale [$RECORD_AUDIO]", "denied [$RECORD_AUDIO]"), heard)

        // Special permission: the settings page is opened and the answer is read on return.
        ShadowSettings.setCanDrawOverlays(false)
        // Reads the overlay setting directly, so it is false here since it was just turned off.
        assertFalse(p.hasSelfSpecialPermissions(SpecialPermission.SYSTEM_ALERT))
        val special = mutableListOf<String>()
        p.checkAndRequestSpecialPermission(SpecialPermission.SYSTEM_ALERT, object : ICheckRequestSpecialPermissionsListener {
            override fun onPermissionGranted(specialPermission: SpecialPermission) { special += "granted $specialPermission" }
            override fun onPermissionDenied(specialPermission: SpecialPermission) { special += "denied $specialPermission" }
        })
        // Takes the settings activity the request started; its intent is what the result is
        // delivered against.
        val settings = shadowOf(activity).nextStartedActivityForResult
        ShadowSettings.setCanDrawOverlays(true)
        // RESULT_CANCELED is delivered, yet granted is heard, because the answer comes from the
        // overlay setting flipped just before and not from the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("granted SYSTEM_ALERT"), special)
        // The check afterwards agrees with the callback, since both read the same setting.
        assertTrue(p.hasSelfSpecialPermissions(SpecialPermission.SYSTEM_ALERT))
    }
}
