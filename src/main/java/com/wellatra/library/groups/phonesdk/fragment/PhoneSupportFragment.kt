/*
 * Places a call from a retained, UI-less fragment and then polls the call state to report whether
 * dialing took effect. callPhone builds the ACTION_CALL intent, lets putPhoneAccount attach an
 * account for the chosen SIM, starts it, and hands off to checkPhoneState, which schedules a
 * self-reposting Runnable on a main-looper Handler. phoneStateCheck holds the one pending check so
 * a new call or onDestroy can cancel it; a check that is not cancelled calls the listener once.
 */
package com.wellatra.library.groups.phonesdk.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import com.wellatra.library.groups.phonesdk.IPhoneActions
import com.wellatra.library.groups.phonesdk.IPhoneListener
import com.wellatra.library.groups.phonesdk.PhoneSDK

/**
 * Headless fragment in which the phone actions run: it starts the system call on the chosen SIM,
 * then watches the phone state to tell whether the call really started.
 *
 * Result codes it reports (PhoneSDK reports 402–404 before reaching here):
 * 200 the phone left the idle state after dialing; 405 the call screen could not be started;
 * 406 the phone stayed idle for all PhoneSDK.retryCountPhoneState checks.
 */
class PhoneSupportFragment : Fragment(), IPhoneActions {

    private val handler = Handler(Looper.getMainLooper())
    /** 当前一次拨号的状态检查任务  */
    private var phoneStateCheck: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the fragment, and the pending check held in it, survive configuration
        // changes of its activity.
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        phoneStateCheck?.let { handler.removeCallbacks(it) }
        phoneStateCheck = null
    }

    /**
     * 拨打电话：ACTION_CALL，带上 simIndex 对应的通话账户（有多个可用账户且能读取时）。
     * A new call cancels the phone state check of the previous one.
     */
    override fun callPhone(phoneNum: String, simIndex: Int, phoneListener: IPhoneListener?) {
        // A detached fragment has neither, and the call is reported as failed with 405.
        val context = context ?: activity
        if (context == null) {
            phoneListener?.onCallPhoneResult(false, CODE_START_FAILED)
            return
        }
        val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNum, null))
        putPhoneAccount(context, intent, simIndex)
        try {
            // Started through the fragment; an exception here, such as a missing CALL_PHONE
            // permission, also ends in 405 with no state check.
            startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
            phoneListener?.onCallPhoneResult(false, CODE_START_FAILED)
            return
        }
        // The application context is passed so the polling holds no activity reference.
        checkPhoneState(context.applicationContext, phoneListener)
    }

    /** 选卡：simIndex 超出可用通话账户范围时不指定，由系统决定  */
    @SuppressLint("MissingPermission")
    private fun putPhoneAccount(context: Context, intent: Intent, simIndex: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        // Reading the call-capable accounts needs READ_PHONE_STATE; without it the intent goes out
        // with no account and the system chooses.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return
        try {
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return
            val accounts = telecomManager.callCapablePhoneAccounts
            // With two accounts, simIndex 1 picks the second, while 2 or -1 leaves the choice to
            // the system.
            if (accounts != null && simIndex >= 0 && simIndex < accounts.size) {
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts[simIndex])
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 每 CHECK_INTERVAL_MS 读一次通话状态，最多 PhoneSDK.retryCountPhoneState 次；
     * 一旦不再空闲即报拨号成功，次数用完仍空闲则报失败。
     */
    private fun checkPhoneState(context: Context, phoneListener: IPhoneListener?) {
        // Only one check runs at a time: the previous call's pending check is cancelled and never
        // reports.
        phoneStateCheck?.let { handler.removeCallbacks(it) }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        var checkCount = 0
        val check = object : Runnable {
            override fun run() {
                checkCount++
                val callState = try {
                    @Suppress("DEPRECATION")
                    telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE
                } catch (t: Throwable) {
                    TelephonyManager.CALL_STATE_IDLE
                }
                if (callState != TelephonyManager.CALL_STATE_IDLE) {
                    phoneStateCheck = null
                    phoneListener?.onCallPhoneResult(true, CODE_SUCCESS)
                } else if (checkCount >= PhoneSDK.retryCountPhoneState) {
                    phoneStateCheck = null
                    phoneListener?.onCallPhoneResult(false, CODE_STILL_IDLE)
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL_MS)
                }
            }
        }
        phoneStateCheck = check
        handler.postDelayed(check, CHECK_INTERVAL_MS)
    }

    companion object {
        private const val CODE_SUCCESS = 200
        private const val CODE_START_FAILED = 405
        private const val CODE_STILL_IDLE = 406
        private const val CHECK_INTERVAL_MS = 200L
    }
}
