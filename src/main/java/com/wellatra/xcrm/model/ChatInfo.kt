/*
 * Holds one chat message: type, creation time, id, raw JSON body, and the sender's and receiver's
 * IM ids and avatars; messageType defaults to -1.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ChatInfo(
    var chatType: String? = null,
    var createTime: String? = null,
    var fromHeadImgUrl: String? = null,
    var fromImId: String? = null,
    var messageId: String? = null,
    var messageJson: String? = null,
    var messageType: Int? = -1,
    var toHeadImgUrl: String? = null,
    var toImId: String? = null
) : BaseModel() {

}
