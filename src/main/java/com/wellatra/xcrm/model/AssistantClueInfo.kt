/*
 * Holds an AI assistant clue item that can nest a clueList of the same type, with counts for how
 * many to show first and how many remain.
 */
package com.wellatra.xcrm.model

class AssistantClueInfo(
    var clueCorpName: String? = null,
    var recommendReason: String? = null,
    var id: String? = null,
    var code: Int = 0,
    var content: String? = null,
    var url: String? = null,
    var routeUrl: String? = null,
    var clueList: List<AssistantClueInfo>? = null,

    /**
     * 随机展示导购线索列表。每次请求新数据，设置默认要展示的个数
     */
    var needCount: Int = 0,

    /**
     * 未展示的条数，点击换一批展示的条数
     */
    var remainCount: Int = 0,

    /**
     * 当前提问的唯一标示
     */
    var uuidCode: String? = null
)
