/*
 * Each call logs to Logcat at once and queues a file append on one background thread. Callers
 * never wait on disk, and lines keep the order of the calls.
 */
package com.wellatra.remote.log

import android.util.Log
import com.wellatra.library.groups.common.ApplicationWrapper
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 远程日志：每条日志带时间、级别、线程、tag 追加写入 App files 目录下 remote_log/<日期>.log（每天一个文件），
 * 等待上传；写文件在单独的后台线程按顺序进行。同时输出到系统日志。
 */
class RemoteLog private constructor() {

    private val writer: ExecutorService = Executors.newSingleThreadExecutor()

    fun logI(tag: String, content: String) {
        Log.i(tag, content)
        append("I", tag, content)
    }

    fun logE(tag: String, content: String) {
        Log.e(tag, content)
        append("E", tag, content)
    }

    private fun append(level: String, tag: String, content: String) {
        // Time and thread are read on the calling thread; read inside the task they would show the
        // writer thread and a later time.
        val now = Date()
        val thread = Thread.currentThread().name
        writer.execute {
            try {
                val dir = File(ApplicationWrapper.getAInstance().application.filesDir, LOG_DIR)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Named from the call time, so a line logged just before midnight stays in that
                // day's file even if it is written later.
                val file = File(dir, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log")
                FileWriter(file, true).use {
                    it.write(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                    it.write(" $level/$tag [$thread] $content\n")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private object Singleton {
        val remoteLog = RemoteLog()
    }

    companion object {
        private const val LOG_DIR = "remote_log"

        @JvmStatic
        fun getInstance(): RemoteLog = Singleton.remoteLog
    }
}
