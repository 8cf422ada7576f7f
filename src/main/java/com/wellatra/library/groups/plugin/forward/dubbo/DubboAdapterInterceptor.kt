/*
 * Creates dynamic proxies for service interfaces whose calls run in another process. create
 * returns null for classes that PluginChecker.isPlugin accepts. For every other class it returns a
 * Proxy whose handler first gets an IPluginDubboAidl binder from a content provider, if none is
 * held yet. The handler then describes the invoked method and its arguments as a DubboMethod,
 * sends it through callDubboApi and converts the string reply to the declared return type. All
 * proxies from one instance share the binder in pluginDubboAidl, and release clears it when a
 * remote call throws.
 */
package com.wellatra.library.groups.plugin.forward.dubbo

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.callback.IPluginDubboAidl
import com.wellatra.library.groups.plugin.callback.PluginChecker
import com.wellatra.library.groups.plugin.callback.PluginDubboInvokeHelp
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.library.groups.plugin.callback.entity.DubboMethodParam
import com.wellatra.library.groups.plugin.forward.PluginForwardSDK
import com.wellatra.library.groups.spring.adapter.IDubboAdapterInterceptor
import com.wellatra.library.groups.wjson.WJSON
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class DubboAdapterInterceptor : IDubboAdapterInterceptor {

    private var pluginDubboAidl: IPluginDubboAidl? = null

    /**
     * 创建动态代理对象的逻辑
     *
     * @param cls 接口
     * @return 对象
     */
    override fun <T : Any?> create(cls: Class<T>): T? {
        return if (PluginChecker.isPlugin(cls.name)) {
            null
        } else Proxy.newProxyInstance(cls.classLoader, arrayOf(cls), object : InvocationHandler {

            // Unlike the remote call further down, the provider query here is not inside a try, so
            // an exception from it propagates out of the proxied method.
            override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): T? {
                if (pluginDubboAidl == null) {
                    val application = ApplicationWrapper.getAInstance().application
                    val uri = UriConverter.parse("content://${application.packageName}.pluginsdk.main.dubbo.provider")
                    val query = application.contentResolver.query(uri, null, null, null, null)
                    val iBinder = query?.extras?.getBinder("binder")
                    pluginDubboAidl = IPluginDubboAidl.Stub.asInterface(iBinder)
                    query?.close()
                }
                // Without a binder, every proxied call returns null.
                if (pluginDubboAidl == null) {
                    return null
                }
                val argsObj: Array<DubboMethodParam>? = PluginDubboInvokeHelp.calMethodParams(proxy, method, args)
                // 组装调用描述，交由主进程执行
                val dubboMethod = DubboMethod()
                dubboMethod.clsName = method.declaringClass.name
                dubboMethod.methodName = method.name
                // The generic type name keeps type arguments, for example
                // "java.util.List<java.lang.String>", and this is the name that the JSON parse at
                // the end uses.
                dubboMethod.returnType = method.genericReturnType.typeName
                // The count comes from the declared parameters, not from args, which is null for a
                // method with no arguments.
                dubboMethod.paramCount = method.parameters?.size ?: 0
                dubboMethod.params = argsObj
                if (L.isIsDebug()) {
                    val paramType = dubboMethod.params?.map {
                        it.clsName
                    } ?: emptyList()
                    PluginForwardSDK.instance.log("DubboAdapterInterceptor>>>>${dubboMethod.clsName}.${dubboMethod.methodName}(${paramType.joinToString(",")}):${dubboMethod.returnType}")
                }
                val result = try {
                    pluginDubboAidl?.callDubboApi(dubboMethod)
                } catch (e: Throwable) {
                    if (L.isIsDebug()) {
                        e.printStackTrace()
                    }
                    // Clearing the stub makes the next proxied call query the provider again. This
                    // call then returns null through the empty-result check below.
                    release()
                    null
                }

                // An empty string is treated the same as no result.
                if (result.isNullOrEmpty()) {
                    return null
                }
                // Only boxed type names match. A primitive return such as int has typeName "int"
                // and falls through to the JSON parse. "3.5" becomes 3.5f here, but text such as
                // "abc" throws NumberFormatException to the caller, because this conversion is
                // outside any try.
                if (method.genericReturnType.typeName == "java.lang.Float") {
                    return result.toFloat() as T?
                }
                if (method.genericReturnType.typeName == "java.lang.Integer") {
                    return result.toInt() as T?
                }
                if (method.genericReturnType.typeName == "java.lang.Double") {
                    return result.toDouble() as T?
                }
                if (method.genericReturnType.typeName == "java.lang.Boolean") {
                    // Only the exact text "true" gives true. "TRUE" or "1" give false.
                    return (result == "true") as T?
                }
                if (method.genericReturnType.typeName == "java.lang.String") {
                    return result as T?
                }
                return try {
                    // Every other return type is parsed from the reply as JSON against the
                    // method's generic return type. A parse failure is printed and returns null.
                    WJSON.parseObject<T>(result, method.genericReturnType)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }

        }) as T?
    }

    /**
     * Dropping the stub forces the next proxied call to fetch a binder from the provider again.
     */
    private fun release() {
        pluginDubboAidl = null
    }

}
