/*
 * Option carrying a nullable list of CallRecordInfo entries, null by default.
 */
package com.wellatra.xcrm.modules.callcenter.web.action.pojo

import com.wellatra.xcrm.model.call.CallRecordInfo

import java.util.ArrayList

class CallCenterV2UploadOption(var list: ArrayList<CallRecordInfo>? = null)
