/*
 * Holds an optional list of QR code images, null until assigned.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

class BaseQrCodeImageInfo (var qrCodeImageList:ArrayList<QrCodeImageInfo>?=null):BaseModel()
