/*
 * Carries one batch result; isRecommendOpen defaults to -1 when omitted.
 */
package com.wellatra.xcrm.model

class BatchReceiveInfo(
    var successCount: Int,
    var resultInfo: String,
    var status: Int,
    // 追加有建议属性
    var isRecommendOpen: Int = -1
) {
}
