/*
 * Describes one message: sender id and name, action, msgtype, msgtime as a string and a seq
 * number, plus one nullable payload object per kind of content. Nothing here ties msgtype to which
 * payload field is filled, and every field defaults to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class WeChatProcessInfo(
        var msgid: String? = null,
        var from: String? = null,
        var fromname: String? = null,
        var action: String? = null,
        var msgtype: String? = null,
        var msgtime: String? = null,
        var seq: Int? = null,
        var text: WeChatTextInfo? = null,
        var voice: WeChatVoiceInfo? = null,
        var video: WeChatVideoInfo? = null,
        var link: WeChatLinkInfo? = null,
        var image: WeChatImageInfo? = null,
        var file: WeChatFileInfo? = null,
        var weapp: WeChatWeappInfo? = null
) : BaseModel()
