/*
 * Upload result summary: counts of unmatched and pending recordings, plus the successfully
 * uploaded records wrapped in BaseResponseModel.
 */
package com.wellatra.xcrm.model.call

import com.wellatra.xcrm.model.base.BaseModel
import com.wellatra.xcrm.model.base.BaseResponseModel

class CallRecordInfoRes(var noMatchNum: Int? = null,//未匹配录音数
                        var waitUploadNum: Int? = null,//待上传录音数
                        var recordList: BaseResponseModel<CallRecordInfo>? = null//上传成功的record列表
) : BaseModel()
