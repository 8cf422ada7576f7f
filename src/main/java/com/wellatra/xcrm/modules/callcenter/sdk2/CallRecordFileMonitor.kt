/*
 * Collects the paths of files that appear in one directory while a call is recorded.
 * startWatching(callId) clears the previous call's paths and starts the observer. onEvent, which
 * FileObserver runs on its own thread, adds each new file that is not hidden, and
 * getTargetFullPathList hands out a copy. The set is locked in all three places because of that
 * thread.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import android.os.FileObserver
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import java.io.File

/**
 * 通话录音文件监听：监听录音目录，记录通话期间在目录中新生成的录音文件
 *
 * @param path 录音目录的绝对路径
 */
class CallRecordFileMonitor(private val path: String) :
    FileObserver(path, FileObserver.CREATE or FileObserver.MOVED_TO or FileObserver.CLOSE_WRITE) {

    /**
     * Full paths in the order the files appeared; a file reported by several events is kept once.
     */
    private val targetFullPathSet = LinkedHashSet<String>()

    private var callId: String? = null

    /**
     * 开始监听
     *
     * @param callId 通话id，用于日志
     */
    fun startWatching(callId: String?) {
        this.callId = callId
        synchronized(targetFullPathSet) {
            targetFullPathSet.clear()
        }
        RemoteLogWrapper.logI("CallRecordFileMonitor:${callId}", "startWatching path:${path}")
        startWatching()
    }

    override fun onEvent(event: Int, fileName: String?) {
        if (fileName.isNullOrEmpty()) {
            return
        }
        val file = File(path, fileName)
        // Directories and hidden temporary files are not recordings.
        if (fileName.startsWith(".") || file.isDirectory) {
            return
        }
        // A file usually raises CREATE and then CLOSE_WRITE; the second add returns false, so the
        // file is logged once.
        val added = synchronized(targetFullPathSet) {
            targetFullPathSet.add(file.absolutePath)
        }
        if (added) {
            RemoteLogWrapper.logI("CallRecordFileMonitor:${callId}", "record file:${file.absolutePath}")
        }
    }

    /**
     * 获取监听到的录音文件完整路径列表
     */
    fun getTargetFullPathList(): List<String> {
        return synchronized(targetFullPathSet) {
            // A copy, so the caller can iterate while events keep adding.
            ArrayList(targetFullPathSet)
        }
    }
}
