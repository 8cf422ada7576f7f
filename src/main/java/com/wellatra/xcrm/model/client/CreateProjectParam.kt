/*
 * Groups a nullable stage, id, custom info list and plan id, plus two scene codes.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class CreateProjectParam(
        var stage: String? = null,  //阶段
        var id: String? = null,//业务ID
        var customInfoList: ArrayList<CreateProjectCustomInfo>? = null,
        var planId: Int? = null
) : BaseModel() {

    companion object {
        val SCENE_CLIENT: Int = 0//客户
        var SCENE_CUSTOM_CLUE: Int = 1//客户线索
            /**
             * Private setter: only code inside the companion can reassign it.
             */
            private set
    }
}
