/*
 * Pairs a required, non-null ContactInfo list with optional content text.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class ContactInfoData(var list: List<ContactInfo>,
                      var contentText: ContactContentInfo? = null)
    : BaseModel()
