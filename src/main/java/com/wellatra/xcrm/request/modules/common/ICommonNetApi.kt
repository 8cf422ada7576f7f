/*
 * Declares one POST call that fetches a list of SelectInfo choices. The interface-level UrlPath
 * holds the shared prefix, and the POST value holds only the trailing path.
 */
package com.wellatra.xcrm.request.modules.common

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.client.SelectInfo

import io.reactivex.Flowable

import java.util.ArrayList

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface ICommonNetApi {
    /**
     * All three body fields are nullable, so a caller may pass null for any of stage, apiName or
     * parentId.
     */
    @POST("/sub/dict/list")
    fun getDictList(@BodyField("stage") stage: String?,
                    @BodyField("apiName") apiName: String?,
                    @BodyField("parentId") parentId: String?): Flowable<BaseResponse<ArrayList<SelectInfo>>>
}
