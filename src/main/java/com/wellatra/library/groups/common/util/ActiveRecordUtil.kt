/*
 * getLast triggers the lazy setup once per process: it reads the stored millis, stamps the current
 * time, and subscribes to AppStatusEvent so later switches stamp it again. Nothing is recorded
 * until getLast is first called.
 */
package com.wellatra.library.groups.common.util

import android.content.Context
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import java.util.Date

/**
 * App 活跃时间记录。首次使用时读出上一次记录的活跃时间（即本进程启动前最后一次活跃），
 * 然后把当前时间记为活跃，之后每次前后台切换都更新记录。
 */
object ActiveRecordUtil {
    private const val SP_NAME = "common_active_record"
    private const val KEY_LAST_ACTIVE_TIME = "last_active_time"

    private val lastActiveTime: Date? by lazy {
        val sp = ApplicationWrapper.getAInstance().application
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // Read before record() runs; otherwise getLast would return this process's start time. 0
        // means nothing was ever stored.
        val last = sp.getLong(KEY_LAST_ACTIVE_TIME, 0L)
        record()
        RxBus.registerCommon(AppStatusEvent::class.java) { record() }
        if (last > 0L) Date(last) else null
    }

    /** 上一次（本进程之前）的活跃时间；从未记录过时为 null  */
    @JvmStatic
    fun getLast(): Date? = lastActiveTime

    private fun record() {
        ApplicationWrapper.getAInstance().application
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_LAST_ACTIVE_TIME, System.currentTimeMillis())
                .apply()
    }
}
