package com.wellatra.xcrm.model

/**
 *  @param switchType : 开关类型【1销售真实号码开关、2呼入推送消息开关】
*   @param openFlag : 开关标志【0否、1是】
 */
data class EmployeeSwitchInfo(var switchType: Int, var openFlag: Int)
