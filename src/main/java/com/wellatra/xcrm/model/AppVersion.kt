/*
 * Holds app update data and derives a force-update flag from status.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class AppVersion(
    var newestAppVersion: String? = null,
    var androidUrl: String? = null,
    var status: String? = null, //0 正常提示更新1强制更新
    var tip: String? = null,
    var contentList: List<String>? = null,
    var guideVideo: GuideVideo? = null,
) : BaseModel() {

    private var isForceUpdate: Boolean = false

    /**
     * status为"1"时为强制更新
     */
    fun isForceUpdate(): Boolean {
        // Putting the literal first means a null status gives false. For example, "1" gives true,
        // while "0" or null gives false.
        return "1" == status
    }

}
