/*
 * Carries one message id as a nullable, mutable field.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class DeleteMsgOption(var msgId:String? = null): BaseModel()
