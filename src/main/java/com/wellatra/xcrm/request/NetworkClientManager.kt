/*
 * Builds and hands out the shared NetworkClient instances. Every client wraps bodies through
 * NetworkRequestBodyConverterInterceptor and adds HeaderInterceptor, and the general clients also
 * add MonitorInterceptor. The networkClient getter chooses between a client on a fixed base URL
 * and one on the environment's URL. Clients are created lazily on first use and then reused.
 */
package com.wellatra.xcrm.request

import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.rxnetwork.NetworkClient
import com.wellatra.xcrm.common.config.EnvConfig
import com.wellatra.xcrm.model.Env
import com.wellatra.xcrm.request.interceptors.HeaderInterceptor
import com.wellatra.xcrm.request.interceptors.MonitorInterceptor
import com.wellatra.xcrm.request.interceptors.NetworkRequestBodyConverterInterceptor

class NetworkClientManager private constructor() {

    companion object {

        /**
         * Backed by the enum's single value, so one manager is created when the enum class
         * initializes.
         */
        @JvmStatic
        val instance: NetworkClientManager
            get() = Singleton.INSTANCE.networkClientManager

    }

    private val netClient: NetworkClient by lazy {
        val builder = NetworkClient.Builder()
                .baseUrl("https://api.xiaoke.cn")
                .forceBody()
                .readTimeout(6000)
                .requestBodyConverterInterceptor(NetworkRequestBodyConverterInterceptor())
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(MonitorInterceptor())
                .debug(false)

        builder.build()
    }

    /**
     * Set at most once by findEnv, because findEnv only assigns while it is null.
     */
    private var env : Env? = null
    /**
     * Reads env when first built, so it must first be touched after findEnv has set env, as
     * networkClient does.
     */
    private val networkClientEnv: NetworkClient by lazy {

        val builder = NetworkClient.Builder()
                .baseUrl(env?.baseUrl)
                .forceBody()
                .readTimeout(6000)
                .requestBodyConverterInterceptor(NetworkRequestBodyConverterInterceptor())
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(MonitorInterceptor())
                .debug(false)

        builder.build()
    }

    /**
     * Upload client with 15000 timeouts and no MonitorInterceptor; it follows the environment's
     * URL in any build, falling back to the fixed default.
     */
    val uploadNetClient: NetworkClient by lazy {
        findEnv()

        val baseUrl = env?.baseUrl?: "https://api.xiaoke.cn"

        val builder = NetworkClient.Builder()
                .baseUrl(baseUrl)
                .forceBody()
                .readTimeout(15000)
                .writeTimeout(15000)
                .connectTimeout(15000)
                .requestBodyConverterInterceptor(NetworkRequestBodyConverterInterceptor())
                .addInterceptor(HeaderInterceptor())
                .debug(false)
        builder.build()
    }
    /**
     * Only Error is caught, so an Exception from EnvConfig.get reaches the caller.
     */
    private fun findEnv(){
        try {
            if (env == null){
                env = EnvConfig.get()
            }
        }catch (error: Error){
            error.printStackTrace()
        }
    }

    val networkClient: NetworkClient
        get() {
            // The environment client is used only in debug mode and only when an Env was found;
            // otherwise requests go to the fixed base URL.
            if (L.isIsDebug()) {
                findEnv()
               if (env != null){
                   return networkClientEnv
               }
            }
            return netClient
        }

    private enum class Singleton {
        INSTANCE;

        val networkClientManager: NetworkClientManager = NetworkClientManager()

    }
}
