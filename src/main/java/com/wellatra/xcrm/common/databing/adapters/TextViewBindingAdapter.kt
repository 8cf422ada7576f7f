/*
 * Text binding adapters: setting text while keeping the cursor, setting color from a string,
 * rendering HTML and drawing a rounded solid background. setTextColor and setBackground both rely
 * on toColorInt, which turns a #rgb, #rrggbb or #aarrggbb string into an ARGB int and returns
 * transparent for anything else.
 */
package com.wellatra.xcrm.common.databing.adapters

import android.databinding.BindingAdapter
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.widget.EditText
import android.widget.TextView
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.html.Html
import kotlin.jvm.JvmStatic

object TextViewBindingAdapter {

    /**
     * Used only when both android:text and keepSelection are set, since requireAll is true.
     */
    @JvmStatic
    @BindingAdapter(value = ["android:text", "keepSelection"], requireAll = true)
    fun setText(view: TextView, text: CharSequence?, keepSelection: Boolean = false) {
        // The cursor is read before the platform adapter replaces the text; if it sat at the end
        // it moves to the new end, and a position beyond the new length is dropped.
        var selection = view.selectionStart
        val isAtEnd = selection == view.text.length
        android.databinding.adapters.TextViewBindingAdapter.setText(view, text)
        if (text.isNullOrEmpty()) return
        if (isAtEnd) selection = text.length
        if (selection > text.length) return
        // The selection is posted so it runs after the current binding pass, and only EditText
        // gets it.
        if (view is EditText) view.post { view.setSelection(selection) }
    }


    /**
     * 设置文本颜色
     */
    @JvmStatic
    @BindingAdapter(value = ["textColor"], requireAll = false)
    fun setTextColor(view: TextView, color: String?) {
        if (color.isNullOrEmpty()) return
        view.setTextColor(toColorInt(color!!))
    }


    @JvmStatic
    @BindingAdapter(value = ["htmlText"], requireAll = false)
    fun setHtml(view: TextView, text: String?) {
        view.text = Html.fromHtml(text, false)
    }

    @JvmStatic
    @BindingAdapter(value = ["backgroundColor", "backgroundRaidus"], requireAll = true)
    fun setBackground(view: TextView, color: String?, raidus: Float?) {
        // An empty color leaves the current background; a null radius gives square corners.
        if (color.isNullOrEmpty()) return
        val drawable = PaintDrawable(toColorInt(color!!))
        drawable.setCornerRadius(raidus ?: 0f)
        // Bounds use the measured size, which is 0 before the view's first measure.
        drawable.setBounds(0, 0, view.measuredWidth, view.measuredHeight)
        L.d(
            "bindingbackground", "$color w ${drawable.intrinsicWidth} h " +
                    "${drawable.intrinsicHeight} text ${view.text}"
        )
        view.background = drawable
    }


    public fun toColorInt(color: String): Int {
        // matches() needs the whole string to fit, so only # followed by exactly 3, 6 or 8 hex
        // digits passes.
        val regex = "#([a-fA-F\\d]{8}|[a-fA-F\\d]{6}|[a-fA-F\\d]{3})".toRegex()
        if (!color.matches(regex)) return Color.TRANSPARENT
        // The result is parsed as a Long below, because values like FF336699 exceed Int range;
        // toInt keeps the low 32 bits as the signed ARGB int.
        val newColorValue = when (color.length) {
            // Each digit is doubled and alpha set to FF, so #f0a becomes FFff00aa.
            4 -> {//rgb
                "FF" + color[1] + color[1] + color[2] + color[2] + color[3] + color[3]
            }

            7 -> {//rgb
                // #336699 becomes FF336699, fully opaque.
                color.replace("#", "FF")
            }

            9 -> {//argb
                color.replace("#", "")
            }

            else -> {
                return Color.TRANSPARENT
            }
        }
        //使用ARGB格式显示文本颜色。
        // ARGB透明度格式是第一个字节存alpha透明度，其他三字节分别为三原色。
        return newColorValue.toLong(16).toInt()
    }
}
