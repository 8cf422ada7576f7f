/*
 * A data class, so equality compares all five fields; only code must be given, and urlType
 * defaults to 1.
 */
package com.wellatra.xcrm.model

data class InsertInfo(
    var showText: String? = null,//插入链接的展示文案
    var trueContent: String? = null,//插入链接的真实内容
    var code: Int,//插入链接对应的名片类型编码
    var url: String? = null,
    var urlType: Int? = 1
)
