/*
 * Sends tagged messages to RemoteLog with a diagnostic suffix appended, and in debug builds also
 * echoes the raw content to the local log. The suffix records process id, device id, top activity
 * class name, plugin mode, background state, last active time and app start time. The last active
 * time is cached after its first non-empty format. The start time stays empty until
 * setAppStartTime is called.
 */
package com.wellatra.xcrm.common.util

import android.os.Process

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.ActiveRecordUtil
import com.wellatra.library.groups.common.util.DateUtil
import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.remote.log.RemoteLog

object RemoteLogWrapper {
    fun logI(tag: String, content: String?) {
        try {
            // A remote logging failure is only printed; the local debug echo below still runs.
            RemoteLog.getInstance().logI(tag, append(content))
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
        if (L.isIsDebug()) {
            // The local echo uses the raw content without the suffix.
            L.i("remoteLog $tag", content)
        }
    }

    fun logE(tag: String, content: String?) {
        try {
            RemoteLog.getInstance().logE(tag, append(content))
        } catch (tr: Exception) {
            tr.printStackTrace()
        }
        if (L.isIsDebug()) {
            // Error logs are echoed at verbose level, not error level.
            L.v("remoteLog $tag", content)
        }

    }

    private fun append(content: String?): String {
        val isAppBackground = ApplicationWrapper.getAInstance().commonActivityLifecycle.isAppBackground()
        return "${content ?: ""}  processId:${Process.myPid()} deviceId:${DeviceIdUtil.get()}  topActivity: ${ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()?.javaClass?.simpleName}  isPlugin:${PluginUtil.isPluginMode()} isAppBackground:${isAppBackground}  lastTime:${getLastTimeStr()}  appStartTime:${startTime}  "
    }

    private var lastTime = ""
    private var startTime = ""
    
    private fun getLastTimeStr(): String {
        // Once non-empty, the value is reused; if formatting returns null, it stays empty and is
        // retried on the next log call.
        if (lastTime.isNotEmpty()) return lastTime
        val last = ActiveRecordUtil.getLast()
        lastTime = DateUtil.toPattern(last, "yyyy-MM-dd HH:mm:ss") ?: ""
        return lastTime
    }

    fun setAppStartTime() {
        // Until this is called, every log line carries an empty appStartTime.
        startTime = DateUtil.getNowString()
    }
}
