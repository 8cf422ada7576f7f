/*
 * Builds a fixed interceptor list for each navigation and runs it in order, with each interceptor
 * deciding through its callback whether the next one runs. The route meta is the shared state:
 * interceptors fill its bundle and target, and run returns the target afterwards.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.actions.activity.IWRouterActivityAction

class WRouterInterceptorChain(wRouterAction: IWRouterActivityAction) {
    //结果路由拦截器
    private val resultRouterInterceptor: MutableList<IWRouterInterceptor> = ArrayList()

    init {
        //路由前
        resultRouterInterceptor.add(LogInterceptor("before"))
        resultRouterInterceptor.add(CheckPathInterceptor()) //路由检测

        // Custom interceptors are added once, here, so any registered after this chain is built
        // are not used.
        resultRouterInterceptor.addAll(WRouter.getInstance().interceptorList) //自定义拦截器
        //路由后
        resultRouterInterceptor.add(LogInterceptor("after"))
        // The path is checked again after the custom interceptors.
        resultRouterInterceptor.add(CheckPathInterceptor())
        resultRouterInterceptor.add(UriParamInterceptor())
        resultRouterInterceptor.add(FragmentInterceptor())
        resultRouterInterceptor.add(RouterActionRunInterceptor(wRouterAction))
        resultRouterInterceptor.add(GoRouterInterceptor(wRouterAction))
    }

    fun <T> run(wRouteMeta: WRouteMeta): T? {
        excuseInterceptor(0, wRouteMeta)
        return wRouteMeta.target as T?
    }

    /**
     * Steps through the list by recursion through onContinue. If an interceptor continues
     * asynchronously, run returns before later steps set the target.
     */
    private fun excuseInterceptor(index: Int, wRouteMeta: WRouteMeta) {
        if (index < resultRouterInterceptor.size) {
            resultRouterInterceptor[index].proceed(wRouteMeta, object : IWRouterInterceptorCallback {
                override fun onContinue() {
                    excuseInterceptor(index + 1, wRouteMeta)
                }
            })
        }
    }
}
