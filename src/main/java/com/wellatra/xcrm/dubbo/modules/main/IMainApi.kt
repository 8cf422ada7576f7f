/*
 * Declares the main module contract. It covers caching and reading the app version,
 * intercept-route and extended-response configs, intercept checks for routes and operations, phone
 * visibility flags, server tab loading, channel values and dialog sequencing. The cache methods
 * take Any? while the getters return typed values, so implementations must do the conversion.
 */
package com.wellatra.xcrm.dubbo.modules.main

import com.wellatra.xcrm.model.AppVersion
import com.wellatra.xcrm.model.InterceptRouteConfig
import com.wellatra.xcrm.model.ext.ExtendResponse

interface IMainApi {

    /**
     * 缓存app版本信息
     */
    fun cacheAppVersion(appVersion: AppVersion)

    val appVersion: AppVersion?

    fun cacheInterceptRouteConfig(obj: Any?)

    fun getInterceptRouteConfig(): MutableList<InterceptRouteConfig>?

    fun getExtResponseConfig(): ExtendResponse?

    fun cacheExtResponseConfig(obj: Any?)

    /**
     * Both the config list and the next route are nullable, so implementations must handle either
     * one being missing.
     */
    fun interceptorPackageRoute(configList: List<InterceptRouteConfig>?, nextRoute: String?): Boolean

    fun interceptorPackageOperate(config: InterceptRouteConfig): Boolean

    /**
     * Takes an untyped value, unlike the InterceptRouteConfig parameter of
     * interceptorPackageOperate.
     */
    fun interceptorPackageOperateAny(any: Any?): Boolean

    /**
     * 获取展示手机号配置项
     */
    fun isShowPhone(): Boolean

    /**
     * 公海详情是否显示电话
     */
    fun isShowPhone(poolId: String): Boolean

    /**
     * 加载服务端tab配置
     * @param needUpdateMainPage 主页面是否需要发更新tab消息
     */
    fun loadServerTabConfig(needUpdateMainPage: Boolean = false, onRequestCallback: ((Boolean) -> Unit)? = null)

    /**
     * 权限认证的时间间隔
     */
    fun getPermissionAuthInterval(): Long

    /**
     * subChannel is nullable but channel is not, so callers only need a null check for the
     * sub-channel.
     */
    val subChannel: String?

    val channel: String

    /**
     * manager start...
     */
    fun dialogReset()

    fun dialogNoticeNext()
    /**
     * manager end.
     */
}
