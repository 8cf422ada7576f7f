/*
 * Declares the client-module CRM endpoints: search scopes and sort patterns, menus, task counts,
 * client lists, public-sea and private-sea actions with their notices, screen lists, tips,
 * follow-up plans, transfers and groups. Each POST sends its arguments either as named @BodyField
 * fields or as one caller-built @Body, and each returns a Flowable of BaseResponse, so nothing is
 * sent until a caller subscribes. Both assign overloads share one path and differ only in userWid
 * versus userWids, so a call giving just stage and keys is ambiguous; pass that argument by name.
 */
package com.wellatra.xcrm.request.modules.client

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.ClientBusinessObjInfo
import com.wellatra.xcrm.model.ClientFilterInfo
import com.wellatra.xcrm.model.ClientFilterRes
import com.wellatra.xcrm.model.ClientGroupInfo
import com.wellatra.xcrm.model.ClientListInfo
import com.wellatra.xcrm.model.ClientOpActionRes
import com.wellatra.xcrm.model.ClientOpNoticeInfo
import com.wellatra.xcrm.model.ClientPlanInfo
import com.wellatra.xcrm.model.ClientResourceInfo
import com.wellatra.xcrm.model.ClientTopOpInfo
import com.wellatra.xcrm.model.ClientUpcomingInfo
import com.wellatra.xcrm.model.ClientV2Sort
import com.wellatra.xcrm.model.ClueTipsRespInfo
import com.wellatra.xcrm.model.ContactInfoData
import com.wellatra.xcrm.model.MenuInfo
import com.wellatra.xcrm.model.PublicSeaInfo
import com.wellatra.xcrm.model.SMSContactsPhoneInfo
import com.wellatra.xcrm.model.ScreenInfo
import com.wellatra.xcrm.model.client.client.ClientListReq

import io.reactivex.Flowable

import java.io.Serializable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface ClientNetApi {

    /**
     * 资源检索范围
     */
    @POST("/sys/search/scope")
    fun scopeV2(@BodyField("stage") stage: String?, @BodyField("type") type: Int, @BodyField("routeSource") routeSource: Int? = null
    ): Flowable<BaseResponse<List<ClientResourceInfo>>>

    /**
     * 校验查重资源范围
     */
    @POST("/sys/search/resourcescope")
    fun scope(@BodyField("stage") stage: String?, @BodyField("type") type: Int, @BodyField("routeSource") routeSource: Int? = null
    ): Flowable<BaseResponse<ClientFilterInfo>>

    /**
     * 排序方式列表
     */
    @POST("/sys/search/sortpattern")
    fun orderType(@BodyField("stage") stage: String?, @BodyField("type") type: Int, @BodyField("routeSource") routeSource: Int? = null
    ): Flowable<BaseResponse<List<ClientV2Sort>>>

    /**
     * Takes no fields, unlike the scope, sort and screen calls, which need stage and type.
     */
    @POST("/application/crmmenus")
    fun crmmenus(): Flowable<BaseResponse<List<MenuInfo>>>

    /**
     * 客户列表
     */
    @POST("/list")
    @Deprecated("")
    fun list(@BodyField("keyword") keyword: String?, @BodyField("objectIds") objectIds: List<String>?, @BodyField("orderBy") orderBy: String?, @BodyField("pageNum") pageNum: Int?,
             @BodyField("stage") stage: String? = null, @BodyField("type") type: Int = 1, @BodyField("screenList") screenList: List<ScreenInfo>? = null,
             @BodyField("sourceStageKey") sourceStageKey: String? = null, @BodyField("sourceStage") sourceStage: String? = null): Flowable<BaseResponse<ClientListInfo>>

    /**
     * Posts to the same /list path as the deprecated list(), but sends one ClientListReq body
     * instead of up to nine separate fields; both return ClientListInfo.
     */
    @POST("/list")
    fun listV2(@Body clientListReq: ClientListReq): Flowable<BaseResponse<ClientListInfo>>

    /**
     * 待办数量
     */
    @POST("/application/taskcount")
    fun taskcount(): Flowable<BaseResponse<List<ClientUpcomingInfo>>>

    /**
     * 公海资源总数
     */
    @POST("/publicsea/allcount")
    fun getPublicSeaCount(): Flowable<BaseResponse<Int>>

    /**
     *申请
     */
    @POST("/publicsea/apply")
    fun apply(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     * Takes no arguments and posts under /fast/resource rather than the public-sea or private-sea
     * groups around it.
     */
    @POST("/fast/resource/tool")
    fun tool(): Flowable<BaseResponse<List<ClientTopOpInfo>>>

    /**
     *分配
     */
    @POST("/publicsea/assign")
    fun assign(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null, @BodyField("userWid") userWid: String? = null
    ): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     *分配
     */
    @POST("/publicsea/assign")
    fun assign(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null, @BodyField("userWids") userWids: List<String>? = null
    ): Flowable<BaseResponse<ClientOpActionRes>>


    /**
     * 放弃通知列表
     */
    @POST("/privatesea/giveupnotice")
    fun giveUpNotice(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null): Flowable<BaseResponse<ClientOpNoticeInfo>>

    /**
     * 操作通知变更负责人
     */
    @POST("/privatesea/changeownernotice")
    fun changeOwnerNotice(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null): Flowable<BaseResponse<ClientOpNoticeInfo>>

    /**
     * 操作通知收取客户
     */
    @POST("/privatesea/cancelsnotice")
    fun cancelNotice(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null): Flowable<BaseResponse<ClientOpNoticeInfo>>

    /**
     * 操作通知分配客户
     */
    @POST("/publicsea/assignnotice")
    fun assignNotice(@BodyField("stage") stage: String? = null, @BodyField("keys") keys: List<String>? = null): Flowable<BaseResponse<ClientOpNoticeInfo>>

    /**
     * Shares stage, type (default 1) and publicSeaId with saveScreenList below. searchMemory
     * defaults to false, not null, so callers that omit it pass false; routeSource and publicSeaId
     * default to null.
     */
    @POST("/screen/list")
    fun getScreenList(@BodyField("stage") stage: String? = null, @BodyField("type") type: Int = 1, @BodyField("routeSource") routeSource: Int? = null, @BodyField("publicSeaId") publicSeaId: String? = null, @BodyField("searchMemory") searchMemory: Boolean? = false)
        : Flowable<BaseResponse<ClientFilterRes>>

    /**
     * 返回顶部APP业务对象信息
     */
    @POST("/topcount")
    fun getBusinessObjInfo(@BodyField("type") type: Int, @BodyField("objectApiNames") objectApiNames: List<String> = emptyList()): Flowable<BaseResponse<
            ClientBusinessObjInfo>>

    /**
     * 保存筛选项
     */
    @POST("/screen/save")
    fun saveScreenList(@BodyField("stage") stage: String? = null, @BodyField("type") type: Int = 1, @BodyField("apiNameList") apiNameList: List<String>? = null, @BodyField("publicSeaId") publicSeaId: String? = null): Flowable<BaseResponse<Any>>

    /**
     * Takes no fields and returns a single ClueTipsRespInfo from a path under /action/client.
     */
    @POST("/action/client/cluetips")
    fun getCluetips(): Flowable<BaseResponse<ClueTipsRespInfo>>


    /**
     * 添加通话阶段日志
     */
    @POST("/privatesea/addCallStatgeLog")
    fun addCallStatgeLog(@Body paramObj: Any): Flowable<BaseResponse<Any>>

    /**
     * 获取联系人列表
     */
    @POST("/privatesea/detailsgetcontacts")
    fun getContactlist(@Body paramObj: Any): Flowable<BaseResponse<ContactInfoData>>

    /**
     * 查询自定义跟进计划
     */
    @POST("/plan/queryLatestCustomPlan")
    fun queryLatestCustomPlan(@Body paramMap: Serializable): Flowable<BaseResponse<ClientPlanInfo>>

    /**
     * 批量设置自定义跟进计划
     */
    @POST("/plan/batchUpdateCustomPlan")
    fun batchUpdateCustomPlan(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    /**
     * The body is a caller-built Serializable map, so its keys and types are not checked here; the
     * result is a list of PublicSeaInfo.
     */
    @POST("/publicsea/transferpublicsealist")
    fun transferPublicseaList(@Body paramMap: Serializable): Flowable<BaseResponse<List<PublicSeaInfo>>>

    /**
     * Takes an untyped map and returns BaseResponse<Any>, so callers get no typed payload, only
     * the response wrapper.
     */
    @POST("/publicsea/transfer")
    fun publicseaTransfer(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>


    /**
     * The body is again a caller-built Serializable map; the phones come back as a list.
     */
    @POST("/search/msg/contactsPhone")
    fun getContactsPhone(@Body paramMap: Serializable): Flowable<BaseResponse<List<SMSContactsPhoneInfo>>>

    /**
     * Both fields default to null, so a bare querytips() passes neither; type is a nullable Int
     * here, unlike the scope calls. The tips arrive as a plain String.
     */
    @POST("/application/querytips")
    fun querytips(@BodyField("stage") stage: String? = null, @BodyField("type") type: Int? = null): Flowable<BaseResponse<String>>

    /**
     * 设置客户分组
     */
    @POST("/customer/group/batch/set")
    fun batchSetGroup(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    /**
     * 查询客户分组的列表
     */
    @POST("/customer/group/list")
    fun clientGroupList(): Flowable<BaseResponse<ClientGroupInfo>>




}
