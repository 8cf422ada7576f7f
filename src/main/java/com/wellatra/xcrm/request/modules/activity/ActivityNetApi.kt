package com.wellatra.xcrm.request.modules.activity

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.IActivityInfo
import com.wellatra.xcrm.model.RewardInfo
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * @Description:  活动网络请求接口集合
 */
@UrlPath("/zq/activity")
interface ActivityNetApi {

    /**
     * 获取活动详情
     *
     * @param paramObj 参数
     */
    @POST("/client/portal/info")
    fun getActivityInfo(@Body paramObj: Any): Flowable<BaseResponse<IActivityInfo>>

    /**
     * 获取会员裂变活动信息
     */
    @POST("/client/portal/info")
    fun getMgmActivityInfo(
        @BodyField("invitePortal") invitePortal: Long,
        @BodyField("pid") pid: Long?,
        @BodyField("wid") wid: Long?
    ): Flowable<BaseResponse<IActivityInfo>>


    /**
     * 获取会员裂变活动banner信息
     */
    @POST("/client/portal/banner")
    fun getBannerInfo(
        @BodyField("pid") pid: Long?,
        @BodyField("wid") wid: Long?,
        @BodyField("bannerEntry") bannerEntry: Int
    ): Flowable<BaseResponse<List<IActivityInfo>>>

    /**
     * 获取会员有礼激励金活动弹框
     */
    @POST("/client/rights/getPopup")
    fun getMgmPopup(
        @BodyField("pid") pid: Long?,
        @BodyField("accountId") accountId: Long?,
        @BodyField("hasInvitePerShow") hasInvitePerShow: Boolean,
        @BodyField("hasBeInvitePerShow") hasBeInvitePerShow: Boolean
    ): Flowable<BaseResponse<RewardInfo>>


    /**
     * 关闭会员裂变活动入口
     */
    @POST("/client/portal/close")
    fun closeMgmActivityEntry(
        @BodyField("businessType") businessType: String?,
        @BodyField("pid") pid: Long?,
        @BodyField("accountId") accountId: Long?,
        @BodyField("wid") wid: Long?
    ): Flowable<BaseResponse<Boolean>>




}
