/*
 * Loads an image URL into an ImageView through ImageLoader, building display options from optional
 * binding attributes. setImgUrl first rewrites the URL with getThumbnailUrl, which appends a
 * width-based thumbnail parameter when the view's width is known. It then sets circle, placeholder
 * and failure drawable, corner radius, border and aspect ratio on a DisplayImageOptions.Builder
 * before calling displayImage. The aspect ratio comes from the explicit attribute or, failing
 * that, from the w and h entries of the rewritten URL's parameters.
 */
package com.wellatra.xcrm.common.databing.adapters

import android.content.Context
import android.databinding.BindingAdapter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.common.util.UriUtil
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions
import com.wellatra.library.groups.imageloader.core.ImageLoader
import kotlin.jvm.JvmStatic

object ImageViewBindingAdapter {
    /**
     * @param imgUrl             图片地址
     * @param isCircle           是否正圆
     * @param defaultIcon        默认图片
     * @param cornersRadius      圆角半径，单位dp
     * @param borderColor        边框颜色，为null则不设置
     * @param borderWidth        边框宽度
     * @param aspectRatio        宽高比，如果有设置 则依据此处设置
     * @param autoAspectRatio    宽高比没有设置 且为true 则根据图片地址中的w、h参数进行计算
     */

    @JvmStatic
    @BindingAdapter(
        "imgUrl",
        "isCircle",
        "defaultIcon",
        "cornersRadius",
        "borderColor",
        "borderWidth",
        "aspectRatio",
        "autoAspectRatio",
        requireAll = false
    )
    fun setImgUrl(
        imageView: ImageView, imgUrl: String?, isCircle: Boolean = false,
        defaultIcon: Drawable? = null, cornersRadius: Float? = null, borderColor: Int? = null,
        borderWidth: Float? = null, aspectRatio: Float? = null, autoAspectRatio: Boolean = false
    ) {
        // The rewritten URL is used both for reading w and h and for the actual load, so both see
        // the same address.
        val imgUrlWithRw = getThumbnailUrl(imageView, imgUrl)
        val builder = DisplayImageOptions.Builder(ApplicationWrapper.getAInstance().application)
            .circle(isCircle)
        if (defaultIcon != null) {
            // One drawable serves as the placeholder while loading and as the image shown on
            // failure.
            builder.failureImage(defaultIcon).placeholderImage(defaultIcon)
        }
        if (cornersRadius != null) {
            // cornersRadius is given in dp and converted to px here.
            builder.cornersRadius(DensityUtil.dp2px(cornersRadius))
        }
        // A border is set only when both color and width are bound; either one alone is ignored.
        if (borderColor != null && borderWidth != null) {
            builder.border(borderColor, borderWidth)
        }
        // An explicit positive ratio wins; a zero or negative value falls through to
        // autoAspectRatio.
        if (aspectRatio != null && aspectRatio > 0) {
            builder.aspectRatio(aspectRatio)
        } else if (autoAspectRatio) {
            // Reads w and h from the map UriUtil.getUrlParam returns; with w = 800 and h = 400 the
            // ratio is 2.0, while missing, non-numeric or non-positive values leave the ratio
            // unset.
            val map = UriUtil.getUrlParam(imgUrlWithRw)
            val w = map["w"]?.toFloatOrNull()
            val h = map["h"]?.toFloatOrNull()
            if (w != null && w > 0 && h != null && h > 0) {
                builder.aspectRatio(w / h)
            }
        }
        val options = builder.build()
        ImageLoader.getInstance().displayImage(imgUrlWithRw, imageView, options)
    }

    /**
     * 按控件宽度给不带参数的图片地址追加缩略图参数
     */
    @JvmStatic
    private fun getThumbnailUrl(
        imageView: ImageView,
        imgUrl: String?
    ): String? {
        var imgUrlWithRw = imgUrl
        if (!imgUrl.isNullOrEmpty()) {
            // The width falls back from the laid-out width to the measured width to the
            // layout-param width; before the first layout the first two are 0, and MATCH_PARENT or
            // WRAP_CONTENT (-1, -2) fail the rw > 0 check.
            var rw = imageView.width //控件的宽度
            if (rw <= 0) {
                rw = imageView.measuredWidth
            }
            if (rw <= 0) {
                val layoutParams = imageView.layoutParams
                if (layoutParams != null) {
                    rw = layoutParams.width
                }
            }
            // Only URLs with no "?" get the suffix; a 300px-wide view turns a.jpg into
            // a.jpg?imageMogr2/thumbnail/300x, and a null or empty URL comes back unchanged.
            if (rw > 0 && !imgUrlWithRw!!.contains("?")) {
                imgUrlWithRw = imgUrl + "?imageMogr2/thumbnail/" + rw + "x"
            }
        }
        return imgUrlWithRw
    }
}
