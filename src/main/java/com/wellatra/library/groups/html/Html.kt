/*
 * Converts HTML text into a Spanned for display, using the mode-taking API on Android N and later
 * and the single-argument call before it.
 */
package com.wellatra.library.groups.html

import android.os.Build
import android.text.Spanned

/**
 * HTML 文本转可显示的富文本
 */
object Html {

    /**
     * @param source    HTML 文本，null 按空串处理
     * @param isCompact true 用紧凑模式（块级元素之间只隔一个换行）；false 用传统模式（隔两个换行）
     */
    @JvmStatic
    fun fromHtml(source: String?, isCompact: Boolean): Spanned {
        val html = source ?: ""
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.text.Html.fromHtml(
                    html,
                    if (isCompact) android.text.Html.FROM_HTML_MODE_COMPACT else android.text.Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            // Older platforms have no mode parameter, so isCompact has no effect there.
            @Suppress("DEPRECATION")
            android.text.Html.fromHtml(html)
        }
    }
}
