/*
 * Compares dot-separated version strings segment by segment as integers. hasNewVersion checks a
 * given version against the installed version name from AppUtils and returns true only when the
 * given one is strictly greater.
 */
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
            // A missing newest version never counts as an update.
            return false
        }
        return compareVersion(newestAppVersion,AppUtils.getVersionName())>0
    }

    /**
     * 比较版本号大小
     */
    @JvmStatic
    fun compareVersion(appVersion1:String?, appVersion2:String?):Int{
        if(appVersion1.isNullOrEmpty() || appVersion2.isNullOrEmpty()) {
            // Null or empty input is reported as equal (0), which makes hasNewVersion return
            // false.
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
                // Common segments are compared first; then a longer version with a non-zero extra
                // segment wins, so "1.2.1" is greater than "1.2" while "1.2.0" equals it; e.g.
                // "1.10" against "1.9" gives 1 because segments compare as integers.
                this@v1.forEachIndexed { index, curV1 ->
                    if(index in indices) {
                        val curV2 = this[index]
                        val curV1Int=curV1.toIntOrNull()
                        val curV2Int=curV2.toIntOrNull()
                        // Any non-numeric segment in the shared part makes the whole result 0;
                        // e.g. "1.2-beta" against "1.3" is treated as equal.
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
                // At most one of these drops is non-empty: the trailing segments of whichever list
                // is longer.
                val extra = this@v1.drop(size) + drop(this@v1.size)
                // A non-numeric extra segment counts as zero, so "1.2.rc" compares equal to "1.2".
                return if (extra.any { (it.toIntOrNull() ?: 0) != 0 }) this@v1.size.compareTo(size) else 0
            }
        }
        return 0
    }
}
