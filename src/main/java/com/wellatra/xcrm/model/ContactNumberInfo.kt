/*
 * Pairs a contact name with that contact's phone entries; either may be null.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

data class ContactNumberInfo(var contactName:String? = null,
                             var contactPhoneList:List<CallPhoneFieldInfo>? = null) :
    BaseModel()
