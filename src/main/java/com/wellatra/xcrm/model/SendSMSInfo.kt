/*
 * Describes one SMS recipient: the number's source type, contact ID, customer name, phone number
 * and a uid.
 */
package com.wellatra.xcrm.model

/**
 * contactsId and uid are non-null with no defaults, so both must be supplied at construction.
 */
class SendSMSInfo(var audienceType:String? = null,                                         //号码来源类型
                  var contactsId:Long,                                                     //联系人ID
                  var custormerName:String? = null,                                        //客户名称
                  var phone:String? = null,                                                //通知号码
                  var uid:String)
