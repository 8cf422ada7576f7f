/*
 * Groups contact phone entries under one task id; either may be null.
 */
package com.wellatra.xcrm.model

class ContactsListInfo(var contactList:List<SMSContactsPhoneInfo>? = null,
                       var taskId:String? = null)
