/*
 * Reads attributes in the Android XML namespace from an AttributeSet as raw text, integers or dp
 * values converted to pixels. Each method falls back to defaultValue when the set is null, the
 * attribute is absent or its text does not parse.
 */
package com.wellatra.library.groups.uis.util

import android.util.AttributeSet

import com.wellatra.library.groups.common.util.DensityUtil

object AttributeUtil {
    /**
     * 获取某一属性值
     *
     */
    @JvmStatic
    fun getValue(attrs: AttributeSet?, attribute: String): String? {
        return attrs?.getAttributeValue(ANDROID_XML_SCHEMA, attribute)
    }

    /**
     * 获取某一属性值
     *
     * @return 如果找不到此属性则返回defaultValue,否则根据格式返回
     */
    @JvmStatic
    fun getInteger(attrs: AttributeSet?, attribute: String, defaultValue: Int): Int {
        val value = getValue(attrs, attribute) ?: return defaultValue
        return value.toIntOrNull() ?: defaultValue
    }

    @JvmStatic
    fun getDimensionPixelOffset(attrs: AttributeSet?, attribute: String, defaultValue: Int): Int {
        val value = getValue(attrs, attribute) ?: return defaultValue
        // Removes every "dip" so "16dip" parses as 16f, while "16dp" or a resource reference fails
        // and returns defaultValue.
        val dpNum = value.replace("dip", "").toFloatOrNull() ?: return defaultValue
        return DensityUtil.dp2px(dpNum)
    }

    private const val ANDROID_XML_SCHEMA = "http://schemas.android.com/apk/res/android"
}
