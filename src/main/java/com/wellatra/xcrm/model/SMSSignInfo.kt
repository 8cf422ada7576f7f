/*
 * Holds one SMS signature with a required Long pid and a checked flag defaulting to false.
 */
package com.wellatra.xcrm.model

class SMSSignInfo(var pid:Long,
                  var signature:String? = null,
                  var checked:Boolean? = false)
