/*
 * Classifies the active connection into a short label. No connection or any failure gives NONE,
 * Wi-Fi gives WIFI, mobile is split by radio subtype in mobileType, and every other transport
 * gives OTHER.
 */
package com.wellatra.library.groups.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * 网络状态工具
 */
object NetWorkUtil {
    private const val NETWORK_NONE = "NONE"
    private const val NETWORK_WIFI = "WIFI"
    private const val NETWORK_2G = "2G"
    private const val NETWORK_3G = "3G"
    private const val NETWORK_4G = "4G"
    private const val NETWORK_5G = "5G"
    private const val NETWORK_MOBILE = "MOBILE"
    private const val NETWORK_OTHER = "OTHER"

    /** 当前网络类型：NONE、WIFI、2G、3G、4G、5G、MOBILE（未知制式）或 OTHER  */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(): String {
        return try {
            val cm = ApplicationWrapper.getAInstance().application
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = cm?.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, and a network still
            // connecting is not yet isConnected; both count as NONE.
            if (info == null || !info.isConnected) {
                return NETWORK_NONE
            }
            when (info.type) {
                // Other transports such as Ethernet or Bluetooth fall to OTHER.
                ConnectivityManager.TYPE_WIFI -> NETWORK_WIFI
                ConnectivityManager.TYPE_MOBILE -> mobileType(info.subtype)
                else -> NETWORK_OTHER
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any exception, such as a SecurityException without network state permission, also
            // reports NONE.
            NETWORK_NONE
        }
    }

    private fun mobileType(subtype: Int): String {
        // Subtypes are grouped by generation, with IWLAN counted as 4G. NETWORK_TYPE_UNKNOWN and
        // any unlisted subtype fall to MOBILE. The constants are compile-time ints, so naming NR
        // needs no runtime version check.
        return when (subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> NETWORK_4G
            TelephonyManager.NETWORK_TYPE_NR -> NETWORK_5G
            else -> NETWORK_MOBILE
        }
    }
}
