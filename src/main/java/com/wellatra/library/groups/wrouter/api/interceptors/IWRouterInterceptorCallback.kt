/*
 * Lets an interceptor pass the route on to the next one.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

interface IWRouterInterceptorCallback{
    fun onContinue();
}
