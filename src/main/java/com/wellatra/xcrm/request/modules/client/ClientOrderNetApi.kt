/*
 * Declares order endpoints: detail in upper and lower parts, collaborators, operation logs,
 * follow-ups, detail lists, related products, and order nullify, delete, edit-save and add.
 * Arguments go out as @BodyField fields or as one caller-built @Body, often a Serializable map
 * whose keys are unchecked, and each call returns a Flowable of BaseResponse. Of the two addfollow
 * overloads on one path, the short one sends only keys, stage and text; the long one adds images,
 * audio under the field name followAudio, address, lat and lon as strings, phone, contact and call
 * ids.
 */
package com.wellatra.xcrm.request.modules.client

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.ClientCollaboratorInfo
import com.wellatra.xcrm.model.ClientListInfo
import com.wellatra.xcrm.model.ClientOpActionRes
import com.wellatra.xcrm.model.FollowAudio
import com.wellatra.xcrm.model.client.DetailHistoryPageInfo
import com.wellatra.xcrm.model.client.MultiplexfieldGroupInfo
import com.wellatra.xcrm.model.client.PageDetailInfo
import com.wellatra.xcrm.model.client.client.ClientListReq
import com.wellatra.xcrm.model.product.ProductListInfo

import io.reactivex.Flowable

import java.io.Serializable
import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/trade/app")
interface ClientOrderNetApi {

    /**
     * stage and id are required and opLogTabStr may be null; getDetailInfoBottom takes the same
     * stage and id and returns grouped fields.
     */
    @POST("/order/detail/upper")
    fun getDetailInfoTop(@BodyField("stage") stage: String, @BodyField("id") id: String, @BodyField("opLogTabStr") opLogTabStr: String?): Flowable<BaseResponse<PageDetailInfo>>

    /**
     * 基础信息[下]
     */
    @POST("/order/detail/lower")
    fun getDetailInfoBottom(@BodyField("stage") stage: String, @BodyField("id") id: String): Flowable<BaseResponse<ArrayList<MultiplexfieldGroupInfo>>>


    /**
     * Parameters run id then stage, the reverse of the detail calls, and both are Strings, so
     * swapped positional arguments still compile.
     */
    @POST("/business/getcollaborator")
    fun getcollaborator(@BodyField("id") id: String, @BodyField("stage") stage: String?): Flowable<BaseResponse<ClientCollaboratorInfo>>

    /**
     * 操作记录
     */
    @POST("/business/operationlog")
    fun operationlog(@BodyField("stage") stage: String?, @BodyField("id") id: String, @BodyField("codes") codes: String?, @BodyField("pageNum") pageNum: Int?, @BodyField("pageSize") pageSize: Int?
    ): Flowable<BaseResponse<DetailHistoryPageInfo>>

    /**
     * 添加跟进（附带图片、语音、地址等）
     */
    @POST("/business/addfollow")
    fun addfollow(@BodyField("keys") keys: ArrayList<String>, @BodyField("stage") stage: String, @BodyField("text") text: String?,
                  @BodyField("followImgList") followImgList: List<String>?, @BodyField("followAudio") followAudioList: ArrayList<FollowAudio>?,
                  @BodyField("followAddress") followAddress: String?, @BodyField("lat") lat: String?, @BodyField("lon") lon: String?,
                  @BodyField("phoneNumber") phoneNumber: String?, @BodyField("contactId") contactId: String?, @BodyField("callId") callId: String?
    ): Flowable<BaseResponse<Any>>

    /**
     * 添加跟进（普通
     */
    @POST("/business/addfollow")
    fun addfollow(@BodyField("keys") keys: ArrayList<String>, @BodyField("stage") stage: String, @BodyField("text") text: String): Flowable<BaseResponse<Any>>

    /**
     * Takes the same ClientListReq and returns the same ClientListInfo as ClientNetApi.listV2, but
     * under this interface's path.
     */
    @POST("/order/detail/list")
    fun detailList(@Body clientListReq: ClientListReq): Flowable<BaseResponse<ClientListInfo>>

    /**
     * 产品关联
     */
    @POST("/product/relationList")
    fun productRelationList(
            @BodyField("key") key: String,
            @BodyField("stage") stage: String,
            @BodyField("pageNum") pageNum: Int?,
            @BodyField("pageSize") pageSize: Int?
    ): Flowable<BaseResponse<ProductListInfo>>

    /**
     * 作废订单
     */
    @POST("/order/nullify")
    fun orderNullify(@Body paramMap: Serializable): Flowable<BaseResponse<Boolean>>

    /**
     * 删除订单
     */
    @POST("/order/delete")
    fun orderDelete(@Body paramMap: Serializable): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     * 订单详情页 保存
     */
    @POST("/order/edit/save")
    fun detailsEditSave(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    /**
     * 新建订单
     */
    @POST("/order/add")
    fun orderAdd(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>
}
