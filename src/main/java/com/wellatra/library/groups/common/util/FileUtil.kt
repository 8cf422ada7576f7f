/*
 * SDCARD is computed once when FileUtil is first used, while getDataPath resolves its directory on
 * every call.
 */
package com.wellatra.library.groups.common.util

import android.os.Environment
import com.wellatra.library.groups.common.ApplicationWrapper
import java.io.File

/**
 * 文件路径工具
 */
object FileUtil {
    /** 外部存储根目录（不带结尾的 /）  */
    @JvmField
    val SDCARD: String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * App 数据目录（以 / 结尾）：优先外部存储上的 App 专属目录，不可用时用内部 files 目录。
     * 目录不存在时会创建。
     */
    @JvmStatic
    fun getDataPath(): String {
        val app = ApplicationWrapper.getAInstance().application
        // getExternalFilesDir returns null when external storage is unavailable, which selects the
        // internal files directory.
        val dir: File = app.getExternalFilesDir(null) ?: app.filesDir
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }
}
