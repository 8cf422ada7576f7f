/*
 * Turns a reflected method call into an array of DubboMethodParam records holding each parameter's
 * name, type and JSON text, and reads such records back as typed values. calMethodParams builds
 * the records on the calling side; each processParam reader takes a DubboMethod and a parameter
 * index and returns a zero/false fallback or null when the record is missing, flagged default or
 * has no value. Numeric and boolean readers parse the text with Kotlin string conversions, while
 * processParamObj parses it as JSON through WJSON.
 */
package com.wellatra.library.groups.plugin.callback

import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.library.groups.plugin.callback.entity.DubboMethodParam
import com.wellatra.library.groups.wjson.WJSON
import java.io.Serializable
import java.lang.reflect.Method

object PluginDubboInvokeHelp {
    /**
     * Returns null for a method with no parameters, otherwise one record per parameter in
     * declaration order, so record positions match the indexes the readers use.
     */
    fun calMethodParams(proxy: Any?, method: Method, args: Array<out Any?>?): Array<DubboMethodParam>? {
        val params = method.parameters
        val parameterCount = params?.size ?: 0
        return if (parameterCount <= 0) {
            null
        }else{
            val dubboParams = mutableListOf<DubboMethodParam>()
            if(params != null){
                var index = -1
                for (param in params){
                    index ++
                    val dubboParam = DubboMethodParam()
                    // Parameter.getName gives synthesized names such as arg0 unless the class was
                    // compiled with parameter metadata.
                    dubboParam.name = param.name
                    dubboParam.clsName = param.type.typeName
                    if(args == null){
                        // With no argument array every record is flagged default and keeps no
                        // value, so readers return their fallback.
                        dubboParam.defaultValue = true
                    }else{
                        // Arguments beyond the end of args are likewise treated as default, e.g.
                        // three parameters with two args flags the third.
                        if(index < 0 || index >= args.size) {
                            dubboParam.defaultValue = true
                        }else{
                            // Interface-typed parameters (callbacks) are never serialized; their
                            // value is always null. Collections are data and go as JSON.
                            if(param.type.isInterface && !Collection::class.java.isAssignableFrom(param.type)){
                                dubboParam.value = null
                            }else{
                                val arg = args[index]
                                // Boxed primitives and String are Serializable, so they are
                                // serialized; other non-Serializable objects travel as null, and a
                                // failing serialization is logged and also yields null.
                                if(arg is Serializable){
                                    dubboParam.value = try {
                                        WJSON.toJSONString(arg)
                                    }catch (th: Throwable){
                                        th.printStackTrace()
                                        null
                                    }
                                }else{
                                    dubboParam.value = null
                                }
                            }
                        }
                    }
                    dubboParams.add(dubboParam)
                }
            }
            return dubboParams.toTypedArray()
        }
    }

    /**
     * Reads a boolean record, returning false when it is absent, flagged default or empty;
     * toBoolean gives true only for "true" in any letter case, so "1" or "yes" read as false. An
     * index outside params throws instead of returning the fallback.
     */
    fun processParamZBoolean(dubboMethod: DubboMethod, paramIndex: Int):Boolean{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return false
        }

        if(param.defaultValue){
            return false
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return false
        }

        return fieldValue.toBoolean()
    }


    /**
     * Same checks as processParamZBoolean but yields null for the absent, default and empty cases,
     * keeping them apart from an explicit false.
     */
    fun processParamBoolean(dubboMethod: DubboMethod, paramIndex: Int):Boolean?{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return null
        }

        if(param.defaultValue){
            return null
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return null
        }

        return fieldValue.toBoolean()
    }

    /**
     * Returns 0 for absent, default or empty records; toInt throws NumberFormatException for text
     * such as "1.5" or "2147483648", which exceeds Int range.
     */
    fun processParamIInt(dubboMethod: DubboMethod, paramIndex: Int):Int{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return 0
        }

        if(param.defaultValue){
            return 0
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return 0
        }

        return fieldValue.toInt()
    }

    /**
     * Null-returning counterpart; toIntOrNull turns unparsable or out-of-range text into null
     * instead of throwing.
     */
    fun processParamInt(dubboMethod: DubboMethod, paramIndex: Int):Int?{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return null
        }

        if(param.defaultValue){
            return null
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return null
        }

        return fieldValue.toIntOrNull()
    }


    /**
     * Returns 0f for absent, default or empty records and throws on text toFloat cannot parse.
     */
    fun processParamFFloat(dubboMethod: DubboMethod, paramIndex: Int):Float{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return 0f
        }

        if(param.defaultValue){
            return 0f
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return 0f
        }

        return 	fieldValue.toFloat()
    }

    /**
     * Null-returning counterpart using toFloatOrNull, so unparsable text gives null.
     */
    fun processParamFloat(dubboMethod: DubboMethod, paramIndex: Int):Float?{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return null
        }

        if(param.defaultValue){
            return null
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return null
        }

        return 	fieldValue.toFloatOrNull()
    }

    fun processParamDDouble(dubboMethod: DubboMethod, paramIndex: Int):Double{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return 0.0
        }

        if(param.defaultValue){
            return 0.0
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return 0.0
        }

        return fieldValue.toDouble()
    }

    /**
     * Null for absent, default, empty or unparsable text.
     */
    fun processParamDouble(dubboMethod: DubboMethod, paramIndex: Int):Double?{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return null
        }

        if(param.defaultValue){
            return null
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return null
        }
        return fieldValue.toDoubleOrNull()
    }

    /**
     * Returns 0L for absent, default or empty records; toLong throws on text such as "1.0" or
     * values beyond Long range.
     */
    fun processParamJLong(dubboMethod: DubboMethod, paramIndex: Int):Long{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return 0L
        }

        if(param.defaultValue){
            return 0L
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return 0L
        }

        return fieldValue.toLong()
    }

    /**
     * Null-returning counterpart built on toLongOrNull.
     */
    fun processParamLong(dubboMethod: DubboMethod, paramIndex: Int):Long?{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return null
        }

        if(param.defaultValue){
            return null
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return null
        }

        return fieldValue.toLongOrNull()
    }

    /**
     * Parses the stored JSON text into cls, returning null for absent, default or empty records
     * and logging and returning null when parsing throws.
     */
    fun <T>processParamObj(dubboMethod: DubboMethod, paramIndex: Int, cls:Class<T>):T?{
        val param = (dubboMethod.params)?.get(paramIndex)

        if(param == null){
            return null
        }

        if(param.defaultValue){
            return null
        }

        val fieldValue = param.value
        if(fieldValue.isNullOrEmpty()){
            return null
        }

       return try {
           WJSON.parseObject(fieldValue, cls)
       }catch (th:Throwable){
           th.printStackTrace()
           null
       }

    }
}
