/*
 * The first call fixes the id for the whole process. If the IMEI is unreadable then, the fallback
 * id stays even after READ_PHONE_STATE is granted later.
 */
package com.wellatra.library.groups.common.util

/**
 * 设备标识：优先 IMEI，取不到时用设备唯一标识（ANDROID_ID 或本地保存的 UUID）。
 * 取到后在进程内缓存。
 */
object DeviceIdUtil {
    @Volatile
    private var deviceId: String? = null

    @JvmStatic
    fun get(): String {
        deviceId?.let { return it }
        val imei = AppUtils.getIMEI()
        val id = if (imei.isNotEmpty()) imei else AppUtils.getDeviceUniqueID()
        deviceId = id
        return id
    }
}
