/*
 * Declares the Retrofit endpoints for menus, function-code permissions and the home drawer under
 * the "/zq/auth/app" path annotation; each method posts body fields and returns an RxJava Flowable
 * wrapping a BaseResponse with a typed payload.
 */
package com.wellatra.xcrm.request.modules.auth

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.FunctionMenu
import com.wellatra.xcrm.model.HomeDrawerInfo
import com.wellatra.xcrm.model.MenuInfo
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.ext.BodyField
import retrofit2.http.ext.UrlPath

@UrlPath(value = "/zq/auth/app")
interface AuthNetApi {

    /**
     * @param type 菜单类型，默认为1
     * */
    @POST("/application/index")
    fun application(@BodyField("type") type: Int = 1): Flowable<BaseResponse<List<MenuInfo>>>

    /**
     * 根据功能点编码获取权限
     * */
    @POST("/functioncode/getPermissionByFunctionCode")
    fun getPermissionByFunctionCode(@BodyField("functionCodeList") functionCodeList: List<String>): Flowable<BaseResponse<List<FunctionMenu>>>

    @POST("/application/crmmenus")
    fun crmmenus(): Flowable<BaseResponse<List<MenuInfo>>>

    /**
     * Posts to the same "/application/index" path as application, but sends no type field and
     * parses the result as HomeDrawerInfo items instead of MenuInfo.
     */
    @POST("/application/index")
    fun getDrawerEditInfo(): Flowable<BaseResponse<List<HomeDrawerInfo>>>

    @POST("/application/drawer")
    fun getDrawerInfo(): Flowable<BaseResponse<List<HomeDrawerInfo>>>

    @POST("/application/latelyfunctioncode")
    fun latelyfunctioncode(@BodyField("functionCodeList") functionCodeList: List<String>): Flowable<BaseResponse<Any>>

    @POST("/application/drawersave")
    fun saveDrawerInfo(@BodyField("type") type: String, @BodyField("functionCodeList") functionCodeList: List<String>): Flowable<BaseResponse<@JvmSuppressWildcards Any>>
}
