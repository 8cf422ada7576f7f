/*
 * Holds QR code image settings as nullable fields on top of BaseModel: a list of DecorateImageInfo
 * templates, an isTransparent flag, and the image's mediaId and mediaUrl.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class QrCodeImageInfo (var qrCodeImageList : ArrayList<DecorateImageInfo>? = null,                                 //小程序名片二维码模版列表
                       var isTransparent : Boolean? = null,                                                          //二维码开启与关闭
                       var mediaId : String? = null,                                                                 //二维码图片内容id
                       var mediaUrl:String?=null):BaseModel()
