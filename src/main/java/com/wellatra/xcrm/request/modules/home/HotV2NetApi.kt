/*
 * Declares the v2 hot-news POST calls under the /zq/sbc prefix: categories, update counts, paged
 * news lists, not-interested feedback, share info and menus, the morning paper, employee switch
 * lookups and mini-program scheme generation. Every method sends wid and pid in the body, and both
 * are nullable Longs. getNewsList takes lastPublishTime and lastTopTime from the caller and
 * requests 20 items unless another pageSize is passed, and updateNewsNum takes a lastRefreshTime
 * in the same way. Share data comes back as an untyped string-keyed map, and the share menu as a
 * list of string-to-string maps.
 */
package com.wellatra.xcrm.request.modules.home

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.EmployeeSwitchInfo
import com.wellatra.xcrm.model.HotCategory
import com.wellatra.xcrm.model.HotSpotInfo
import com.wellatra.xcrm.model.MorningPaper
import com.wellatra.xcrm.model.UpdateNewsResponse
import com.wellatra.xcrm.model.base.BaseResponseV2Model

import io.reactivex.Flowable

import java.util.HashMap

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * Two Kotlin parameter names differ from their body keys: updateNewsNum sends its newsId as
 * categoryId, and generateScheme sends its newsId as url, where it is a non-nullable String.
 */
@UrlPath("/zq/sbc")
interface HotV2NetApi {
    /**
     *     热点资讯 v2 分类列表
     */
    @POST("/news/app/category/list")
    fun getCategoryList(@BodyField("wid") wid: Long?,
                        @BodyField("pid") pid: Long?): Flowable<BaseResponse<BaseResponseV2Model<HotCategory>>>

    /**
     *     热点资讯 v2 更新资讯数量
     */
    @POST("/news/updateNewsNum")
    fun updateNewsNum(
            @BodyField("wid") wid: Long?,
            @BodyField("pid") pid: Long?,
            @BodyField("categoryId") newsId: Long?,
            @BodyField("lastRefreshTime") lastRefreshTime: Long?): Flowable<BaseResponse<UpdateNewsResponse>>

    /**
     *     热点资讯 v2 获取列表
     */
    @POST("/news/app/getNewsList")
    fun getNewsList(
            @BodyField("wid") wid: Long?,
            @BodyField("pid") pid: Long?,
            @BodyField("categoryId") categoryId: Long?,
            @BodyField("lastPublishTime") lastPublishTime: Long?,
            @BodyField("lastTopTime") lastTopTime: Long?,
            @BodyField("pageSize") pageSize: Int = 20): Flowable<BaseResponse<BaseResponseV2Model<HotSpotInfo>>>


    /**
     *     热点资讯 v2 不感兴趣
     */
    @POST("/news/notInterested")
    fun notInterested(@BodyField("wid") wid: Long?,
                      @BodyField("pid") pid: Long?,
                      @BodyField("newsId") newsId: Long?): Flowable<BaseResponse<Any>>

    /**
     *     热点资讯 v2 分享信息
     */
    @POST("/news/app/share")
    fun getShareInfo(@BodyField("wid") wid: Long?,
                     @BodyField("pid") pid: Long?,
                     @BodyField("name") name: String?,
                     @BodyField("newsId") newsId: Long?): Flowable<BaseResponse<HashMap<String, Any>>>

    /**
     * 查看员工当前功能开关
     */
    @POST("/common/switch/queryEmployeeSwitch")
    fun queryEmployeeSwitch(@BodyField("wid") wid: Long?,
                            @BodyField("pid") pid: Long?,
                            @BodyField("employeeWid") employeeWid: Long?,
                            @BodyField("switchType") switchType: Int?): Flowable<BaseResponse<EmployeeSwitchInfo>>

    /**
     * 获取分享菜单
     */
    @POST("/common/share/app/menuList")
    fun getShareMenuList(@BodyField("wid") wid: Long?,
                     @BodyField("pid") pid: Long?,
                     @BodyField("newsId") newsId: Long?): Flowable<BaseResponse<List<HashMap<String, String>>>>

    /**
     * 每天一讲
     */
    @POST("/news/getMorningPaper")
    fun getMorningPaper(@BodyField("wid") wid: Long?,
                     @BodyField("pid") pid: Long?): Flowable<BaseResponse<MorningPaper>>

    /**
     * 生成小程序 scheme
     */
    @POST("/common/mini-program/generateScheme")
    fun generateScheme(@BodyField("wid") wid: Long?,
                    @BodyField("pid") pid: Long?,
                    @BodyField("url") newsId: String): Flowable<BaseResponse<String>>
}
