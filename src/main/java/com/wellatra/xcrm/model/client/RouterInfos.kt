/*
 * Holds two optional route strings, getRouter and distributionRouter.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class RouterInfos(
    var getRouter: String? = null,
    var distributionRouter: String? = null
): BaseModel() {
}
