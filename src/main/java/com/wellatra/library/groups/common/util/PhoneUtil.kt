/*
 * Opens the system dialer or SMS composer for a phone number. Both public calls build a tel or
 * smsto intent and pass it to startActivity, which uses the top activity when there is one and the
 * application otherwise.
 */
package com.wellatra.library.groups.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * 调用系统电话、短信
 */
object PhoneUtil {

    /** 直接拨打电话（需已有 CALL_PHONE 权限）；号码为空时不做任何事  */
    @JvmStatic
    fun callPhone(phone: String?) {
        if (phone.isNullOrEmpty()) return
        startActivity(Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null)))
    }

    /** 打开系统短信编辑界面，收件人为 phone；号码为空时不做任何事  */
    @JvmStatic
    fun sendSms(phone: String?) {
        if (phone.isNullOrEmpty()) return
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null)))
    }

    /** 从当前顶部页面启动；没有页面时从 Application 以新任务启动  */
    private fun startActivity(intent: Intent) {
        val context: Context = ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext
                ?: ApplicationWrapper.getAInstance().application
        // An application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // Failures such as no app to handle the intent or a missing CALL_PHONE permission are
            // printed and swallowed, so callers get no result.
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
