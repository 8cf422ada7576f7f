package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 弹框按钮配置（由服务端下发）
 */
class AlertButtonOption(
    var title: String? = null,  //按钮文字
    var style: String? = null,  //按钮样式：RED_BG、BLUE_BG、GREY_BG，其它按灰色处理
    var type: Int? = null       //点击动作类型：0、1 关闭弹框，2 继续外呼，其它见呼叫入口的处理
) : BaseModel()
