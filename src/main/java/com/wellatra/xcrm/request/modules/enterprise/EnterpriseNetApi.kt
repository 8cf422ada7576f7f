/*
 * Declares the organization-side POST calls for enterprises: creating one, looking up its details
 * by id or number, reading address areas and labels, and handling join applications, invitations,
 * QR codes and share info. Every call returns a Flowable of BaseResponse, and the typed payload
 * sits inside that wrapper. Several parameters carry Kotlin defaults that are sent whenever a
 * Kotlin caller omits the argument: resourceType 1 and null userName and password in createCorp,
 * operateType 1 in isCancelPop, labelType 1 in getCorpLabels, pageNum 1 in joinApplyList, and
 * againApply 0 in joinLogined.
 */
package com.wellatra.xcrm.request.modules.enterprise

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.AddressAreaInfo
import com.wellatra.xcrm.model.CorpInfo
import com.wellatra.xcrm.model.EpApplyRcd
import com.wellatra.xcrm.model.EpJoinApply
import com.wellatra.xcrm.model.EpResponse
import com.wellatra.xcrm.model.InviatePopInfo
import com.wellatra.xcrm.model.InviteQRCode
import com.wellatra.xcrm.model.InviteShareInfo
import com.wellatra.xcrm.model.LabelInfo
import com.wellatra.xcrm.model.UserInfo

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * The two getCorpDetailById overloads post to the same /corp/getCorpDetail path, one with a pid
 * body field and one with no body fields. Method names and paths cross over here: joinApplyList
 * posts to /user/application/verifyList and pages with pageNum, while verifyList posts a list of
 * EpJoinApply to /user/application/verifyApplyList, so match calls by path rather than by name.
 * verfyJoinApplyRecord sends one applyRecordId with an accountId and verifyStatus,
 * deleteJoinApplyRecord sends a list of record ids, and treateCorpApply sends a list of pids and
 * returns a CorpInfo.
 */
@UrlPath("/zq/org/app")
interface EnterpriseNetApi {

    /**
     * 注册一个企业
     */
    @POST("/corp/createAppCrop")
    fun createCorp(@BodyField("province") province: String,
                   @BodyField("city") city: String,
                   @BodyField("area") area: String,
                   @BodyField("corpName") corpName: String,
                   @BodyField("userName") userName: String? = null,
                   @BodyField("password") password: String? = null,
                   @BodyField("resourceType") resourceType: Int = 1
    ): Flowable<BaseResponse<CorpInfo>>

    /**
     * 获取企业申请记录
     */
    @POST("/user/application/records")
    fun getApplyRecords(): Flowable<BaseResponse<List<EpApplyRcd>>>

    /**
     * 获取当前用户姓名
     */
    @POST("/corp/getUserName")
    fun getUserName(): Flowable<BaseResponse<UserInfo>>

    /**
     * 获取位置数据
     */
    @POST("/address/areaInfo")
    fun areaInfo(@BodyField("areaCode") areaCode: String): Flowable<BaseResponse<List<AddressAreaInfo>>>

    /**
     * 获取 省市县区对应的名称到 areacode 的映射
     */
    @POST("/address/areaList")
    fun addressAreaList(
            @BodyField("areaCode") areaCode: String,
            @BodyField("levelType") levelType: Int?
    ): Flowable<BaseResponse<List<AddressAreaInfo>>>

    /**
     * 获取企业详情通过企业id
     */
    @POST("/corp/getCorpDetail")
    fun getCorpDetailById(@BodyField("pid") pid: String): Flowable<BaseResponse<CorpInfo>>

    /**
     * 获取企业详情
     */
    @POST("/corp/getCorpDetail")
    fun getCorpDetailById(): Flowable<BaseResponse<CorpInfo>>

    /**
     * 获取企业详情通过企业编号
     */
    @POST("/corp/getCorpNameByNo")
    fun getCorpDetailByNo(@BodyField("corpNo") corpNo: String): Flowable<BaseResponse<CorpInfo>>

    /**
     * 审核
     */
    @POST("/user/application/verifyApplyList")
    fun verifyList(@BodyField("verifyList") verifyList: List<EpJoinApply>?): Flowable<BaseResponse<Any>>

    /**
     * 删除加入申请记录
     */
    @POST("/user/application/delete")
    fun deleteJoinApplyRecord(@BodyField("applyRecordList") applyRecordList: List<String>): Flowable<BaseResponse<Any>>

    /**
     * 审核通过或拒绝
     */
    @POST("/user/application/verify")
    fun verfyJoinApplyRecord(@BodyField("applyRecordId") applyRecordId: String,
                             @BodyField("accountId") accountId: String,
                             @BodyField("verifyStatus") verifyStatus: Int?): Flowable<BaseResponse<Any>>

    /**
     * 是否显示企业创建上线，邀请面板
     */
    @POST("/corp/isCancelPop")
    fun isCancelPop(@BodyField("operateType") operateType: Int? = 1): Flowable<BaseResponse<InviatePopInfo>>

    /**
     * 获取企业标签列表
     */
    @POST("/corp/getCorpLabels")
    fun getCorpLabels(@BodyField("labelType") labelType: Int? = 1): Flowable<BaseResponse<List<LabelInfo>>>

    /**
     * 加入申请记录
     */
    @POST("/user/application/verifyList")
    fun joinApplyList(@BodyField("verifyStatus") verifyStatus: Int?,
                      @BodyField("pageNum") page: Int = 1): Flowable<BaseResponse<EpResponse>>


    /**
     * 获取二维码
     */
    @POST("/corp/shareQrcode")
    fun shareQrcode(@BodyField("pid") pid: Long?): Flowable<BaseResponse<InviteQRCode>>

    /**
     * 是否显示邀请红点
     */
    @POST("/user/showCorpRedPoint")
    fun showCorpRedPoint(): Flowable<BaseResponse<Boolean>>

    /**
     * 企业申请 - 加入已有企业
     */
    @POST("/user/application/joinLogined")
    fun joinLogined(@BodyField("pid") pid: Long?,
                    @BodyField("name") name: String?,
                    @BodyField("reason") reason: String?,
                    @BodyField("againApply") againApply: Int = 0,
                    @BodyField("inviteUserName") inviteUserName: String? = null,
                    @BodyField("inviteUserWid") inviteUserWid: Long? = null): Flowable<BaseResponse<Any>>

    /**
     * 获取邀请人名称
     */
    @POST("/user/inviteUserInfo")
    fun inviteUserInfo(@BodyField("inviteUserWid") inviteUserWid: Long?,
                       @BodyField("pid") pid: Long?): Flowable<BaseResponse<UserInfo>>


    /**
     * 获取分享信息
     */
    @POST("/corp/getShareInfo")
    fun getInviteShareInfo(@BodyField("pid") pid: Long?)
            : Flowable<BaseResponse<List<InviteShareInfo>>>

    /**
     * 企业申记录逻辑
     */
    @POST("/user/treateCorpApply")
    fun treateCorpApply(@BodyField("pidList") pidList: List<Long>
    ): Flowable<BaseResponse<CorpInfo>>
    /**
     * 邀请员工使用的创建,判断当前企业可加入数量是否到达最大
     */
    @POST("/corp/isArriveLimit")
    fun isArriveLimit(@BodyField("pid") pid: Long?): Flowable<BaseResponse<Boolean>>
}
