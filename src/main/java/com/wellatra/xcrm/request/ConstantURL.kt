/*
 * Holds the path prefixes of the backend services, each built by string templates on top of ZQ so
 * that every path starts with /zq. Being const val, they are compile-time constants and can appear
 * in annotation arguments. Most roots nest a further base path, for example
 * CRM_CALLCENTER_BASE_PATH expands to /zq/crm/api/app/callCenter.
 */
package com.wellatra.xcrm.request

/**
 * REPORT_CRM, POP_WECOM and IM spell out their prefixes literally instead of using ZQ, ORG or SBC,
 * so changing those roots does not move them.
 */
object ConstantURL {

    /**
     * zq 服务
     */
    const val ZQ = "/zq"
    /**
     * 鉴权服务
     */
    const val AUTH = "$ZQ/auth/app"
    /**
     * 组织服务
     */
    const val ORG = "$ZQ/org"

    /**
     * 组织服务
     */
    const val ORG_BASE_PATH = "$ORG/app"

    /**
     * crm服务
     */
    const val CRM = "$ZQ/crm"
    /**
     * crm服务
     */
    const val CRM_BASE_PATH = "$CRM/api/app"

    /**
     * 自定义配置
     */
    const val CRM_CUSTOMIZED_BASE_PATH = "$CRM/app/customized/clue"

    /**
     * crm服务
     */
    const val CRM_CALLCENTER_BASE_PATH = "$CRM_BASE_PATH/callCenter"

    /**
     * 报表服务
     */
    const val REPORT_CRM = "/zq/report/crm"
    /**
     * 报表服务
     */
    const val REPORT_CRM_BASE_PATH = "$REPORT_CRM/api/app"
    /**
     * 常用链接服务
     */
    const val MENU = "$ZQ/menu"
    /**
     * 工作台 服务
     */
    const val OFFICE = "$ZQ/office"
    /**
     * 营销服务
     */
    const val ACTIVITY = "$ZQ/activity"
    /**
     * 运营管理 服务
     */
    const val OPERATION = "$ZQ/operation"
    /**
     * 运营管理 services
     */
    const val OPERATION_BASE_PATH = "$OPERATION/app"
    /**
     * 微信域名 服务
     */
    const val WECOM = "$ZQ/wecom"

    /**
     * socket服务
     */
    const val SOCKET = "$ZQ/msg"

    /**
     * 交易服务
     */
    const val CRM_TRADE_PATH = "$CRM/trade/app"

    /**
     * 微信domain 服务
     */
    const val POP_WECOM = "$ZQ/org/pop/wecom"

    /**
     * 短信or小程序 服务
     */
    const val SMS = "$ZQ/smarket/smessage"

    /**
     * 私信 服务
     */
    const val SBC = "$ZQ/sbc"

    /**
     * 营销相关服务
     */
    const val XM = "$ZQ/smarket/xm"

    /**
     * im相关服务
     */
    const val IM = "$ZQ/sbc/im"

    /**
     * 报表 服务
     */
    const val REPORT = "$ZQ/report"

    /**
     * time line相关服务
     */
    @Deprecated(message = "/timeline/ 所有相关接口已经下线")
    const val TIME_LINE = "$ZQ/timeline"
}
