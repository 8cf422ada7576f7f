/*
 * Holds an image's media id and media URL, both nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class DecorateImageInfo(var mediaId:String? = null,
                        var mediaUrl:String? = null): BaseModel()
