package com.wellatra.xcrm.common.util

import com.wellatra.library.groups.common.util.AppUtils

object VersionUtil {


    /**
     * 是否发现新版本
     */
    @JvmStatic
    fun hasNewVersion(newestAppVersion:String?):Boolean {
        //最新版本为空
        if(newestAppVersion.isNullOrEmpty()){
            return false
        }
        // True only when the given version is strictly greater than the installed version name.
        return compareVersion(newestAppVersion,AppUtils.getVersionName())>0
    }

    /**
     * 比较版本号大小
     */
    @JvmStatic
    fun compareVersion(appVersion1:String?, appVersion2:String?):Int{
        // Null, empty or non-numeric segments make the versions compare as equal (0).
        if(appVersion1.isNullOrEmpty() || appVersion2.isNullOrEmpty()) {
            return 0
        }
        appVersion1.split(".").apply v1@{
            if (this.isNullOrEmpty()) {
                return 0
            }
            appVersion2.split(".").apply {
                if (this.isNullOrEmpty()) {
                    return 0
                }
                // Only the common segments are compared, so "1.2" and "1.2.1" compare equal; e.g.
                // "1.10" against "1.9" gives 1 because segments compare as integers.
                this@v1.forEachIndexed { index, curV1 ->
                    if(index in indices) {
                        val curV2 = this[index]
                        val curV1Int=curV1.toIntOrNull()
                        val curV2Int=curV2.toIntOrNull()
                        if(curV1Int == null || curV2Int == null){
                            return 0
                        }
                        if(curV1Int > curV2Int){
                            return 1
                        }else if(curV1Int < curV2Int){
                            return -1
                        }
                    }
                }
            }
        }
        return 0
    }
}
