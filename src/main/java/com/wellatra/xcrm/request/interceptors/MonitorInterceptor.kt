/*
 * Reports a remote "repeat_url" event when one URL is requested twice within 200 ms, remembering
 * the last request time of up to 10 URLs.
 */
package com.wellatra.xcrm.request.interceptors

import android.util.LruCache
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.remote.log.RemoteLog
import okhttp3.Interceptor
import okhttp3.Response

class MonitorInterceptor : Interceptor {

    private val baseSP: BaseSP by lazy {
        BaseSP()
    }

    /**
     * Read once at construction; a later change to the preference affects only interceptors
     * created afterwards.
     */
    private val forbidden = baseSP.getBoolean("forbidden_monitor_url", false)

    var lruCache = LruCache<String, Long>(10)

    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        if (!forbidden) try {
            val url = req.url.toString()
            val lastTime = lruCache[url]
            lruCache.put(url, System.currentTimeMillis())
            // Requests at 1000 and 1150 ms give 150 < 200, so the second is logged; errors here
            // are swallowed and the request always proceeds.
            if (lastTime != null && System.currentTimeMillis() - lastTime < 200) {
                RemoteLog.getInstance().logI(
                    "repeat_url", url
                )
            }
        } catch (ignored: Throwable) {
        }
        return chain.proceed(req)
    }
}
