/*
 * Declares home data prefetching, with a shared companion slot that holds a prefetched HomeInfo.
 */
package com.wellatra.xcrm.dubbo.modules.home

import com.wellatra.xcrm.model.HomeInfo

interface IHomeApi {

    fun prefetchHomeInfo()

    companion object {
        var preHomeInfo: HomeInfo? = null
    }
}
