/*
 * Holds the read-only display settings that ImageLoader uses. A mutable Builder collects them
 * through chained setters, and build copies its current values into the fields of a new instance.
 * A Builder can therefore be reused: later setter calls do not change options already built.
 */
package com.wellatra.library.groups.imageloader.core

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * 图片显示参数，由 [Builder] 创建
 */
class DisplayImageOptions private constructor(builder: Builder) {
    /** 用于创建显示用 Drawable 的 Context  */
    val context: Context = builder.context
    /** 是否裁成正圆  */
    val isCircle: Boolean = builder.isCircle
    /** 圆角半径（px），0 为直角  */
    val cornersRadius: Int = builder.cornersRadius
    /** 边框颜色，null 不画边框  */
    val borderColor: Int? = builder.borderColor
    /** 边框宽度（px）  */
    val borderWidth: Float = builder.borderWidth
    /** 宽高比（宽/高），null 不调整控件高度  */
    val aspectRatio: Float? = builder.aspectRatio
    /** 加载中显示的图片  */
    val placeholderImage: Drawable? = builder.placeholderImage
    /** 加载失败显示的图片  */
    val failureImage: Drawable? = builder.failureImage

    /**
     * Defaults: no circle, square corners, no border, no aspect ratio and no placeholder or
     * failure image.
     */
    class Builder(context: Context) {
        /**
         * Holds the application context when there is one, so built options reference no activity;
         * otherwise the given context is kept.
         */
        internal val context: Context = context.applicationContext ?: context
        internal var isCircle = false
        internal var cornersRadius = 0
        internal var borderColor: Int? = null
        internal var borderWidth = 0f
        internal var aspectRatio: Float? = null
        internal var placeholderImage: Drawable? = null
        internal var failureImage: Drawable? = null

        fun circle(isCircle: Boolean): Builder {
            this.isCircle = isCircle
            return this
        }

        fun cornersRadius(cornersRadius: Int): Builder {
            this.cornersRadius = cornersRadius
            return this
        }

        /**
         * Both values are set together; ImageLoader draws a border only when the color is set and
         * the width is above zero.
         */
        fun border(borderColor: Int, borderWidth: Float): Builder {
            this.borderColor = borderColor
            this.borderWidth = borderWidth
            return this
        }

        /**
         * Width divided by height: 2.0 on a 300 px wide view gives a 150 px height; values of 0 or
         * below are ignored by ImageLoader.
         */
        fun aspectRatio(aspectRatio: Float): Builder {
            this.aspectRatio = aspectRatio
            return this
        }

        /**
         * Null clears any image set earlier.
         */
        fun placeholderImage(placeholderImage: Drawable?): Builder {
            this.placeholderImage = placeholderImage
            return this
        }

        fun failureImage(failureImage: Drawable?): Builder {
            this.failureImage = failureImage
            return this
        }

        fun build(): DisplayImageOptions = DisplayImageOptions(this)
    }
}
