/*
 * Declares POST calls under the /zq/timeline prefix for hot content: a paged article list, share
 * info for one article, and a category list.
 */
package com.wellatra.xcrm.request.modules.home

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.HomeInfo
import com.wellatra.xcrm.model.HotCategory
import com.wellatra.xcrm.model.base.BaseResponseV2Model

import io.reactivex.Flowable

import java.util.HashMap

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

/**
 * The category path here is the same relative path that HotV2NetApi uses, but it resolves under
 * this interface's different prefix.
 */
@UrlPath("/zq/timeline")
interface HotNetApi {
    /**
     * pageSize defaults to 20, while nextToken and pid are nullable Longs passed through as given.
     */
    @POST("/v2/saler/operater/findHotOperatorArticleList")
    fun getHotInfo(@BodyField("nextToken") nextToken: Long?,
                   @BodyField("pid") pid: Long?,
                   @BodyField("pageSize") pageSize: Int = 20): Flowable<BaseResponse<HomeInfo>>

    /**
     * articleId is an Int here rather than a Long. The from field defaults to the string "4" when
     * a Kotlin caller omits it, and the payload comes back as an untyped string-keyed map.
     */
    @POST("/v2/saler/article/share")
    fun getShareInfo(@BodyField("articleId") articleId: Int?,
                     @BodyField("wid") wid: Long?,
                     @BodyField("pid") pid: Long?,
                     @BodyField("name") name: String?,
                     @BodyField("from") from: String? = "4"): Flowable<BaseResponse<HashMap<String, Any>>>


    /**
     *     热点资讯新版分类
     */
    @POST("/news/app/category/list")
    fun getCategoryList(@BodyField("wid") wid: Long?,
                        @BodyField("pid") pid: Long?): Flowable<BaseResponse<BaseResponseV2Model<HotCategory>>>
}
