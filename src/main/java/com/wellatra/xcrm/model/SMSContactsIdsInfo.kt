/*
 * Groups the string IDs of SMS recipients by record kind: opportunities, leads, contacts and
 * customers.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Each list defaults to null rather than an empty list, so readers must null-check before
 * iterating.
 */
class SMSContactsIdsInfo(var nicheIds:ArrayList<String>?=null,                                                        //商机Ids
                         var clueIds:ArrayList<String>?=null,                                                         //线索Ids
                         var contactsIds:ArrayList<String>?=null,                                                     //联系人IDs
                         var customerIds:ArrayList<String>?=null                                                      //客户IDs
                         ):BaseModel()
