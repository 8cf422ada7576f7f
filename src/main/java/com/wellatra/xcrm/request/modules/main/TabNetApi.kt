/*
 * Reads and saves the tab configuration. getConfigTab fetches it as one string, and postConfigTab
 * sends the displayed and hidden lists back.
 */
package com.wellatra.xcrm.request.modules.main

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse

import io.reactivex.Flowable

import java.io.Serializable

import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.RetryCount
import retrofit2.http.ext.UrlPath

@UrlPath("/zq/menu")
interface TabNetApi {

    @RetryCount(value = 0)
    @POST("/config/module")
    fun getConfigTab():Flowable<BaseResponse<String>>

    /**
     * Both lists are typed only as nullable Serializable, so the caller decides the concrete
     * collection type.
     */
    @POST("/config/customize")
    fun postConfigTab(@BodyField("displayList") displayList: Serializable?,
                      @BodyField("hiddenList") hiddenList: Serializable?):Flowable<BaseResponse<String>>
}
