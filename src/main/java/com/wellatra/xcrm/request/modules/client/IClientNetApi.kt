package com.wellatra.xcrm.request.modules.client

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.ClientCollaboratorInfo
import com.wellatra.xcrm.model.ClientListTagInfo
import com.wellatra.xcrm.model.ClientOpActionRes
import com.wellatra.xcrm.model.CollaboratorRespOption
import com.wellatra.xcrm.model.FollowAudio
import com.wellatra.xcrm.model.PublicSeaInfo
import com.wellatra.xcrm.model.UserInfo
import com.wellatra.xcrm.model.client.BatchCreateCustomPlanResponse
import com.wellatra.xcrm.model.client.BusinessFlowValidatorBo
import com.wellatra.xcrm.model.client.ClientBusiness
import com.wellatra.xcrm.model.client.ClientDetailRoutePageInfo
import com.wellatra.xcrm.model.client.ClientTagGroupInfo
import com.wellatra.xcrm.model.client.CompanyBusinessCheckInfoVo
import com.wellatra.xcrm.model.client.CreateProjectCustomInfo
import com.wellatra.xcrm.model.client.DetailHistoryPageInfo
import com.wellatra.xcrm.model.client.GiveUpInfo
import com.wellatra.xcrm.model.client.MultiplexGroupValidateInfo
import com.wellatra.xcrm.model.client.MultiplexfieldGroupInfo
import com.wellatra.xcrm.model.client.MultiplexfieldInfo
import com.wellatra.xcrm.model.client.MultiplexfieldPageInfo
import com.wellatra.xcrm.model.client.PageConstantInfo
import com.wellatra.xcrm.model.client.PageDetailInfo
import com.wellatra.xcrm.model.client.PlanStatusInfoResponse
import com.wellatra.xcrm.model.client.PrivateSeaTransformInfo
import com.wellatra.xcrm.model.client.ProgressInfo
import com.wellatra.xcrm.model.client.QueryCustomPlanResponse
import com.wellatra.xcrm.model.client.RecheckDPIDInfo
import com.wellatra.xcrm.model.product.ProductListInfo
import io.reactivex.Flowable
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/crm/api/app")
interface IClientNetApi {

    /**
     * 获取 客户详情页面 顶部模型信息
     * @param stage ---    private:私海  public:公海(stage+id来判断是公海还是私海)
     * @param id --- 客户Id
     * @param opLogTabStr--- 进入详情的来源tab的类型  business-机构 contact-联系人 unOperate-未操作 todayOperate-今日操作
     */
    @POST("/privatesea/upperdetails")
    fun getDetailInfoTop(@BodyField("stage") stage: String, @BodyField("id") id: String, @BodyField("opLogTabStr") opLogTabStr: String): Flowable<BaseResponse<PageDetailInfo>>

    /**
     * 获取 客户详情页面 底部信息
     * @param stage ---    private:私海  public:公海(stage+id来判断是公海还是私海)
     * @param id --- 客户Id
     */
    @POST("/privatesea/lowerdetails")
    fun getDetailInfoBottom(@BodyField("stage") stage: String, @BodyField("id") id: String): Flowable<BaseResponse<ArrayList<MultiplexfieldGroupInfo>>>

    /**
     * 获取 公共 放弃页(放弃页 线索 )
     * @param paramMap --- 请求参数
     * businessCluePage-----线索  businessPage----机构   privatesea----商机   当前业务代号
     * id --- 线索ID
     * mType --- 1:llistCollection(私海分页接口), 2:llistViews(公海分页接口) 用来 取分页接口的参数
     */
    @POST(value = "/privatesea/abandonmentpage")
    fun abandonmentPage(@Body paramMap: Serializable): Flowable<BaseResponse<ArrayList<GiveUpInfo>>>

    /**
     * 公共 主动放弃 和 自动放弃 (线索, 机构)
     * @param paramMap --- 请求参数
     * keys --- 线索ID
     * stage ----  业务codes
     * mType --- 1:自动分配页, 2:主动放弃页
     * type ---- 1线索 2机构
     * operateDes ---- 放弃说明
     * abandonResons ---- 放弃原因
     */
    @POST("/privatesea/giveup")
    fun privateSeaGiveup(@Body paramMap: Serializable): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     * 主动放弃 筛选项
     * @param paramMap --- 请求参数
     * stage ---业务codes 线索  机构
     * id ---线索、机构Id
     */
    @POST(value = "/privatesea/giveuppage")
    fun giveuppage(@Body paramMap: Serializable): Flowable<BaseResponse<ArrayList<GiveUpInfo>>>

    /**
     *  判断 是否具有某些权限(批量 详情, 取销, 详情)
     *  各个业务下公共api 所有权限(取销 , 认领, 放弃, 删除等)
     */
    @POST("/privatesea/appViewListRole")
    @RetryCount(value = 0)
    fun judgeListAuth(@Body obj : Any): Flowable<BaseResponse<Boolean>>

    /**
     *  判断 是否具有某些权限(编辑保存, 设置联系人)
     *  各个业务下公共api 所有权限(取销 , 认领, 放弃, 删除等)
     */
    @POST("/privatesea/appViewDetailsRole")
    @RetryCount(value = 0)
    fun judgeAuth(@Body obj : Any): Flowable<BaseResponse<Boolean>>

    /**
     * 能否拆线索
     * @param obj 请求参数
     * id ---key线索key
     */
    @POST("/checkhold")
    @RetryCount(value = 0)
    fun checkhold(@Body obj : Any): Flowable<BaseResponse<Boolean>>

    /**
     * 编辑保存
     * @param paramMap --- 请求参数
     */
    @POST("/privatesea/save")
    fun detailseditsave(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    /**
     * 编辑保存
     * @param stage ---业务codes 线索  商机
     * @param id ---线索key
     * @param list ---修改后的参数
     */
    @POST("/privatesea/save")
    fun detailseditsave(@BodyField("id")id:String,@BodyField("stage")stage:String,
                        @BodyField("list")list:ArrayList<MultiplexfieldInfo>): Flowable<BaseResponse<Any>>

    /**
     * 拆线索 筛选项
     * @param stage ---   private:私海  public:公海(stage+id来判断是公海还是私海)
     * @param id ---key  线索id
     */
    @POST(value = "/privatesea/establishpage")
    fun establishpage(@BodyField("id") id: String,@BodyField("objectId") objectId: String,
                      @BodyField("stage") stage: String,@BodyField("phoneNumber") phoneNumber: String): Flowable<BaseResponse<MultiplexfieldPageInfo>>

    /**
     * 拆线索
     * @param paramMap --- 请求参数
     */
    @POST(value = "/privatesea/establish")
    fun establish(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    /**
     * 拆线索
     * @param id ---key  线索id
     * @param typeSea  1:机构是否重复提示，2:商机线索重复提示，3:商机机构重复提示
     * @param stage   private:私海  public:公海(stage+id来判断是公海还是私海)
     */
    @POST(value = "/privatesea/establish")
    fun establish(@BodyField("id") id: String, @BodyField("objectId") objectId: String, @BodyField("stage") stage: String,
                  @BodyField("list") list: ArrayList<MultiplexfieldInfo>, @BodyField("typeSea") typeSea: Int?): Flowable<BaseResponse<Any>>

    /**
     * 拆线索 校验次数
     */
    @POST(value = "/privatesea/establishcontactlimit")
    fun establishcontactlimit(@BodyField("id") id: String): Flowable<BaseResponse<Boolean>>

    /**
     * 线索转机构 筛选项
     * @param stage ---   private:私海  public:公海(stage+id来判断是公海还是私海)
     * @param id ---key  线索id
     */
    @POST(value = "/privatesea/cluetocustomerpage")
    fun cluetocustomerpage(@BodyField("id") id: String,@BodyField("stage") stage: String): Flowable<BaseResponse<MultiplexfieldPageInfo>>

    /**
     * 线索转机构
     * @param paramMap --- 请求参数
     * keys --- 线索ID
     * stage ----  业务codes
     * type ---- 1线索 2机构
     * completed ---- 是否建联
     * followRecord---- 跟进记录
     * followTextArea ---- 跟进记录值
     * operateDes ---- 转化说明
     */
    @POST("/privatesea/cluetocustomer")
    fun cluetocustomer(@Body paramMap: Serializable): Flowable<BaseResponse<ClientDetailRoutePageInfo>>

    /**
     * 线索转机构
     * @param paramMap --- 请求参数
     */
    @POST("/privatesea/cluetocustomer")
    fun cluetocustomer(@Body paramMap: HashMap<String, Any>): Flowable<BaseResponse<Any>>


    /**
     * 跟进后接口
     * @param keys --- 客户key
     * @param stage ----  业务codes
     * @param text ----  跟进内容
     */
    @POST("/privatesea/addfollow")
    fun addfollow(@BodyField("keys") keys: ArrayList<String>,@BodyField("stage") stage: String,@BodyField("text") text: String): Flowable<BaseResponse<Any>>


    /**
     * 跟进后接口
     * @param keys --- 客户key
     * @param stage ----  业务codes
     * @param text ----  内容
     * @param followImgList ----  图片
     * @param followAudioList ----  音频bean
     * @param followAddress ----  地址
     * @param lat ----  纬度
     * @param lon ----  经度
     * @param phoneNumber ----  联系人电话
     * @param contactId ----  联系人id
     * @param callId ----  通话id
     */
    @POST("/privatesea/addfollow")
    fun addfollow(@BodyField("keys") keys: ArrayList<String>,
                  @BodyField("stage") stage: String,
                  @BodyField("text") text: String,
                  @BodyField("followImgList") followImgList: List<String>?,
                  @BodyField("followAudio") followAudioList: ArrayList<FollowAudio>?,
                  @BodyField("followAddress") followAddress: String,
                  @BodyField("lat") lat: String,
                  @BodyField("lon") lon: String,
                  @BodyField("phoneNumber") phoneNumber: String,
                  @BodyField("contactId") contactId: String,
                  @BodyField("callId") callId: String
    ): Flowable<BaseResponse<Any>>

    /**
     * 删除跟进
     * @param logId
     */
    @POST(value = "/follow/record/delete")
    fun followDelete(@BodyField(value = "logId") logId: Int): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     * 主动放弃 选择负责人页面 (确定)
     * @param paramMap --- 请求参数
     * stage --- 业务代号
     * userWid ---- 人员ID
     * businessFlow---- 业务ID
     * keys---- 商机列表
     */
    @POST("/privatesea/changeowner")
    fun privateSeaChangeOwner(@Body paramMap: Serializable): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     * 筛选 配置维护项 (公海[公海,商海])
     * @param paramMap --- 请求参数
     * stage --- 业务代号
     * id---- 商机ID
     */
    @POST(value = "/publicsea/publicsealist")
    fun getPublicsealist(@Body paramMap: Serializable): Flowable<BaseResponse<ArrayList<PublicSeaInfo>>>

    /**
     * 认领
     * @param paramMap --- 请求参数
     * keys --- 客户列表
     * stage----  业务idCode
     * type --- 数据类型
     */
    @POST("/privatesea/cancels")
    fun privateSeaCancel(@Body paramMap: Serializable): Flowable<BaseResponse<ClientOpActionRes>>

    /**
     * 删除接口
     * @param paramMap --- 请求参数
     * keys --- 客户列表
     * stage----  业务idCode
     * type --- 数据类型[线索、机构、商机]
     */
    @POST("/privatesea/deletes")
    fun privateSeaDelete(@Body paramMap: Serializable): Flowable<BaseResponse<ClientOpActionRes>>


    /**
     * 分配行业
     * @param paramMap --- 请求参数
     * keys --- 客户列表
     * stage----  业务idCode
     * type --- 数据类型[线索、机构、商机]
     * isAuto--- 是否自动
     * firstTrade--- 行业id
     * secondTrade--- 子行业ID
     * thirdTrade--- 子子行业ID
     */
    @POST("/privatesea/distributeNiche")
    fun privateSeaDistributeNiche(@Body paramMap: Serializable): Flowable<BaseResponse<ClientOpActionRes>>


    /**
     * 关联联系人 页面信息
     * @param id --- 客户id
     * @param stage --- 业务代号
     */
    @POST("/privatesea/relationcontactspage")
    fun relationcontactspage(@BodyField("id") id:String,@BodyField("stage")stage:String): Flowable<BaseResponse<PageDetailInfo>>

    /**
     * 关联联系人 tab 信息
     * @param id --- 客户id
     * @param stage --- 业务代号
     */
    @POST("/privatesea/relationContactsTab")
    fun relationContactsTab(@BodyField("id") id:String,@BodyField("stage")stage:String): Flowable<BaseResponse<MultiplexfieldGroupInfo>>

    /**
     * 获取 关联 联系人
     * @param paramMap --- 请求参数
     * keys ----客户列表数据
     * stage --- 业务id
     */
    @POST("/privatesea/relationcontacts")
    fun relationcontacts(@Body paramMap: Serializable): Flowable<BaseResponse<Any>>

    /**
     * 获取 客户集合业务中maps中businessId 业务ID
     * @param paramMap --- 请求参数
     * stage----  业务codes
     * classfy--- 业务分类
     * type ---- 数据类型[llistCollection, llistViews ]
     */
    @POST("/privatesea/editcollaboratorpage")
    fun editcollaboratorpage(@Body paramMap: Serializable): Flowable<BaseResponse<ArrayList<UserInfo>>>

    /**
     * 选择 协作人 (主动编辑保存接口)
     * @param id ---- 客户唯一标识(key)
     * @param stage----业务名称
     * @param relationId ---- 关联id
     */
    @POST("/privatesea/relationsave")
    fun relationsave(@BodyField("id") id:String,@BodyField("stage")stage:String,@BodyField("relationId")relationId:String): Flowable<BaseResponse<Boolean>>

    /**
     * 删除 选择 协作人
     * @param stage----业务名称
     * @param relationId ---- 关联id
     */
    @POST("/privatesea/removerelation")
    fun removeRelation(@BodyField("stage") stage: String,@BodyField("relationId")relationId:String): Flowable<BaseResponse<Boolean>>

    /**
     * 获取 客户详情页公共 协作人列表
     * @param id ---- 客户唯一标识(key)
     * @param stage----业务名称
     * @param excludeIds ---- 排除的id
     * @param pageNum ---- 当前第几页
     * @param pageSize ---- 每页数据条数
     */
    @POST("/privatesea/relationcontactslist")
    fun relationcontactslist(@BodyField("id") id:String,@BodyField("stage") stage: String,@BodyField("excludeIds") excludeIds:List<String>,@BodyField("pageNum")pageNum:Int?,
                             @BodyField("pageSize")pageSize:Int?): Flowable<BaseResponse<PageConstantInfo>>

    /**
     * 替换联系人 筛选模化值
     * @param stage ---业务codes 线索  商机
     * @param id ---线索key
     */
    @POST("/privatesea/savepage")
    fun savepage(@BodyField("id")id:String,@BodyField("stage")stage: String): Flowable<BaseResponse<MultiplexfieldPageInfo>>

    /**
     * 线索转商机 筛选项
     * @param stage ---   private:私海  public:公海(stage+id来判断是公海还是私海)
     * @param id ---key  线索id
     */
    @POST(value = "/privatesea/cluetonichepage")
    fun cluetonichepage(@BodyField("id") id: String,@BodyField("stage") stage: String): Flowable<BaseResponse<ArrayList<PrivateSeaTransformInfo>>>

    /**
     * 线索转商机
     * @param paramMap --- 请求参数
     * keys --- 线索ID
     * stage ----  业务codes
     * type ---- 1线索 2机构
     * completed ---- 是否建联
     * followRecord---- 跟进记录
     * followTextArea ---- 跟进记录值
     * detailInfosList---- 商机信息列表
     * fixOption ---- 转商机选择项(新建,更新,用来判断detailInfosList 是否为空)
     */
    @POST("/privatesea/cluetoniche")
    fun cluetoniche(@Body paramMap: HashMap<String, Any>): Flowable<BaseResponse<Any>>

    /**
     * 获取 阶段列表
     * @param id --- 客户Id
     * @param objectId --- 作为 stage 字段传递
     */
    @POST("/privatesea/appgetstagelist")
    fun appgetstagelist(@BodyField("id")id:String,@BodyField("stage")objectId: String):Flowable<BaseResponse<ProgressInfo>>

    /**
     * 设置 定制计划
     * stage---- 暂时传空字符串
     * key---- 客户id
     * planStartDate---- 计划开始时间 String 2020-11-26 12:00:00
     * planContent---- 计划内容
     */
    @POST("/plan/createCustomPlan")
    fun createCustomPlan(@BodyField("key")key:String,@BodyField("stage")stage: String,@BodyField("planStartDate")planStartDate:String,@BodyField("planContent")planContent:String):Flowable<BaseResponse<Any>>

    /**
     * 修改 定制计划
     * id---- 单条时必传，批量时非必传
     * key---- 客户id
     * planStartDate---- 编辑的开始时间
     * planContent---- 编辑的内容
     */
    @POST("/plan/updateCustomPlan")
    fun updateCustomPlan(@BodyField("id")id:String?,@BodyField("key")key:String,@BodyField("stage")stage: String,@BodyField("planStartDate")planStartDate:String?,
                         @BodyField("planContent")planContent:String):Flowable<BaseResponse<Any>>

    /**
     * 查询 定制计划
     * id---- 客户id, 作为 key 字段传递
     * stage---- 暂定传空字符串
     */
    @POST("/plan/queryCustomPlan")
    fun queryCustomPlan(@BodyField("key")id:String,@BodyField("stage")stage: String):Flowable<BaseResponse<QueryCustomPlanResponse>>

    /**
     * 删除 定制计划
     * ids---- id 列表
     */
    @POST("/plan/delCustomPlan")
    fun delCustomPlan(@BodyField("ids")ids:List<String>):Flowable<BaseResponse<PlanStatusInfoResponse>>

    /**
     * 批量设置 定制计划
     * customInfoVoList---- 客户信息列表
     * planStartDate---- 计划开始时间 String 2020-11-26 12:00:00
     * planContent---- 计划内容
     */
    @POST("/plan/batchCreateCustomPlan")
    fun batchCreateCustomPlan(@BodyField("customInfoVoList")customInfoVoList:ArrayList<CreateProjectCustomInfo>,@BodyField("planStartDate")planStartDate:String,@BodyField("planContent")planContent:String):Flowable<BaseResponse<BatchCreateCustomPlanResponse>>

    /**
     * 批量更新 定制计划
     * ids---- id 列表
     */
    @POST("/plan/batchUpdateCustomPlan")
    fun batchUpdateCustomPlan(@BodyField("ids")ids:List<Int>):Flowable<BaseResponse<PlanStatusInfoResponse>>

    /**
     * 动态获取 商机&机构&线索名称
     * stage---- clue(线索)、customer(机构)、issue(商机)
     * objectKey---- objectKey list
     */
    @POST("/privatesea/getBusinessName")
    fun getBusinessName(@BodyField("stage") stage:String, @BodyField("objectKey") objectKey:List<String>):Flowable<BaseResponse<List<ClientBusiness>>>

    /**
     * 机构 转商机 (法人,名称,dpid 校验)
     * @param id --- 业务id
     * @param dpid --- DPID值
     */
    @POST("/businessFlow/validate/dpid")
    fun validateDPID(@BodyField("id") id:String, @BodyField("dpid") dpid:String):Flowable<BaseResponse<BusinessFlowValidatorBo>>

    /**
     * 机构 转商机 (法人,名称,dpid 校验)总
     * @param paramMap --- 请求参数
     * key --- 关键字
     * lawDPID---- 是否展示法人DPID
     * noDPIDCustomerCheck---- 是否法人DPID校验，默认true校验,false不校验
     * nameDPIDCustomerCheck---- 是否名称DPID校验，默认ture,false不校验
     */
    @POST("/businessFlow/validate")
    fun validate(@Body paramMap:Serializable):Flowable<BaseResponse<BusinessFlowValidatorBo>>

    /**
     * 企业微信反向信息
     * @param id --- 关键字
     * stage---- 当前页面类型
     */
    @POST("/privatesea/enterprisewechatreflect")
    fun enterpriseWechatReflect(@BodyField("id") id:String, @BodyField("stage") stage: String):Flowable<BaseResponse<List<MultiplexGroupValidateInfo>>>

    /**
     * 企业微信/小程序收录信息
     * @param companyName 作为 DPID 字段传递: 企业微信/小程序DPID
     * @param entName 企业微信名称
     */
    @POST("/privatesea/appGetBusinessCustomerReflect")
    fun getBusinessCustomerReflect(@BodyField("DPID") companyName:String, @BodyField("entName")  entName: String):Flowable<BaseResponse<List<MultiplexGroupValidateInfo>>>

    /**
     * 机构 （企业微信、小程序）查看是否已收录信息
     * @param companyName --- 关键字
     */
    @POST("/businessCheck")
    fun getSearchResult(@BodyField("companyName") companyName: String):Flowable<BaseResponse<List<CompanyBusinessCheckInfoVo>>>

    /**
     *  企业微信信息校验
     *  @param id ---业务id
     * DPID---DPID值
     */
    @POST("/privatesea/apprecheckdpid")
    fun appRecheckDpid(@BodyField("id") id:String,@BodyField("DPID") DPID:String) : Flowable<BaseResponse<List<RecheckDPIDInfo>>>

    /**
     *  设置标签集合
     * @param id ---业务id
     * stage---业务id类型 如 clue 线索
     */
    @POST("/tag/object/set")
    fun getTagSetInfo(@BodyField("stage")stage:String,@BodyField("id")id:String):Flowable<BaseResponse<ArrayList<ClientListTagInfo>>>

    /**
     * 获取  协作人信息
     * @param id ---业务id
     * stage---业务id类型 如 clue 线索
     */
    @POST("/privatesea/getcollaborator")
    fun getcollaborator(@BodyField("id")id:String,@BodyField("stage")stage:String):Flowable<BaseResponse<ClientCollaboratorInfo>>

    /**
     *  保存 标签集合
     * @param id ---业务id
     * stage---业务id类型 如 clue 线索
     * tagIdList---标签id列表
     */
    @POST("/tag/object/save")
    fun saveTagSetInfo(@BodyField("stage")stage:String, @BodyField("id")id:String, @BodyField("tagIdList")tagIdList:List<String>):Flowable<BaseResponse<String>>

    /**
     *  机构既有业务
     * @param id ---业务id
     * stage---业务id类型 如 clue 线索
     */
    @POST("/business/tag/detail/list")
    fun tagDetailList(@BodyField("id") id:String, @BodyField("stage") stage:String):Flowable<BaseResponse<List<ClientTagGroupInfo>>>

    /**
     * 协作人 设置
     * @param id ---作为 ids 字段传递, 员工uuid
     * objectId--- 作为 userWids 字段传递, 员工ids
     * opType--- 类型  1删除 2增加
     * stage---业务id类型 如 clue 线索
     */
    @POST("/privatesea/collaborators")
    fun collaborator(@BodyField("ids")id:List<String>,@BodyField("userWids")objectId:List<String>,@BodyField("opType")opType:Int?,
                     @BodyField("stage")stage:String):Flowable<BaseResponse<CollaboratorRespOption>>

    /**
     * 各个业务 操作Log List 请求Api
     * @param stage --- 业务编码
     * id--- 主key( 机构客户id, 商机key, 线索key)
     * codes--- 操作类型
     * pageNum--- 页码
     * pageSize--- 分页
     */

    @POST("/privatesea/operationlog")
    fun operationlog(@BodyField("stage") stage: String, @BodyField("id") id: String, @BodyField("codes") codes: String, @BodyField("pageNum") pageNum: Int?, @BodyField("pageSize") pageSize: Int?): Flowable<BaseResponse<DetailHistoryPageInfo>>

    /**
     * Every argument defaults to null, so callers can omit key, stage or paging fields. Unlike
     * operationlog and relationcontactslist, even key and stage are optional here, so a call with
     * no arguments is valid at compile time and leaves the filtering and paging decision entirely
     * to the server and the body converter.
     */
    @POST("/niche/product/list")
    fun productList(@BodyField(value = "key") key: String? = null, @BodyField(value = "stage") stage: String? = null, @BodyField(value = "pageNum") pageNum: Int? = null, @BodyField(value = "pageSize") pageSize: Int? = null): Flowable<BaseResponse<ProductListInfo>>
}
