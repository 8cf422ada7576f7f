/*
 * Loads images into ImageView widgets through one process-wide instance from getInstance.
 * displayImage builds a cache key from the address, target size and shape options and answers from
 * the LRU memory cache when it can; otherwise one of three worker threads opens the source,
 * decodes a down-sampled bitmap, reshapes it and caches it. The result comes back through a
 * main-thread Handler, where pendingViews, a weak map from each view to the key it last asked for,
 * decides whether it is still wanted.
 */
package com.wellatra.library.groups.imageloader.core

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import com.tencent.shadow.core.runtime.UriConverter
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 图片加载：网络（http/https）、本地文件（file:// 或绝对路径）、content:// 地址。
 * 在后台线程下载并按控件大小采样解码，按 [DisplayImageOptions] 做圆形/圆角/边框处理后回到主线程显示；
 * 结果放在内存缓存中。同一个 ImageView 以最后一次请求的地址为准，旧请求的结果被丢弃。
 * 须在主线程调用。
 */
class ImageLoader private constructor() {

    private val executor: ExecutorService = Executors.newFixedThreadPool(3)
    private val mainHandler = Handler(Looper.getMainLooper())
    /** ImageView → 它当前要显示的缓存键；只在主线程读写  */
    private val pendingViews = WeakHashMap<ImageView, String>()
    /**
     * The budget is one eighth of the heap limit in KB, at least 1024; a 256 MB heap gives 32768.
     * sizeOf weighs entries in KB too, so both use the same unit.
     */
    private val memoryCache = object : LruCache<String, Bitmap>(
            (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt().coerceAtLeast(1024)
    ) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    /**
     * @param imgUrl  图片地址；为空时显示失败图
     * @param options 显示参数；null 时不做任何处理、没有占位图和失败图
     */
    fun displayImage(imgUrl: String?, imageView: ImageView, options: DisplayImageOptions?) {
        // The aspect ratio is applied before any early return, so it takes effect even for an
        // empty address or a cache hit.
        options?.aspectRatio?.let { applyAspectRatio(imageView, it) }
        if (imgUrl.isNullOrEmpty()) {
            // Dropping the view's entry makes any load still running for it discard its result.
            pendingViews.remove(imageView)
            imageView.setImageDrawable(options?.failureImage)
            return
        }
        // The size is part of the key, so the same address at a different view size is decoded and
        // cached separately.
        val reqSize = requestSize(imageView)
        val key = cacheKey(imgUrl, reqSize, options)
        // The key is recorded before the cache lookup, so an older request still running for this
        // view sees a different key and drops its bitmap even when this one is served from cache.
        pendingViews[imageView] = key
        val cached = memoryCache.get(key)
        if (cached != null) {
            imageView.setImageBitmap(cached)
            return
        }
        // A null placeholder clears the previous image, so a reused view shows nothing old while
        // loading.
        imageView.setImageDrawable(options?.placeholderImage)
        executor.execute {
            val bitmap = try {
                // Any failure here, including network errors, ends in a null bitmap and the
                // failure image.
                decode(imageView, imgUrl, reqSize)?.let { transform(it, options) }
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
            if (bitmap != null) {
                // Cached even when the view has moved on, so a later request with the same key is
                // a hit.
                memoryCache.put(key, bitmap)
            }
            mainHandler.post {
                // The view was given another address meanwhile: this result is stale.
                if (pendingViews[imageView] != key) return@post
                // The entry is removed after delivery; a later call with the same key records it
                // again.
                pendingViews.remove(imageView)
                if (bitmap != null) {
                    imageView.setImageDrawable(BitmapDrawable(imageView.resources, bitmap))
                } else {
                    imageView.setImageDrawable(options?.failureImage)
                }
            }
        }
    }

    /** 按宽高比设置控件高度；控件宽度未知时等布局后再设  */
    private fun applyAspectRatio(imageView: ImageView, aspectRatio: Float) {
        if (aspectRatio <= 0) return
        // Width comes from layout first, then from a fixed layoutParams width; MATCH_PARENT and
        // WRAP_CONTENT are negative and count as unknown.
        val width = if (imageView.width > 0) imageView.width else imageView.layoutParams?.width ?: 0
        if (width > 0) {
            imageView.layoutParams?.let {
                it.height = (width / aspectRatio).toInt()
                imageView.layoutParams = it
            }
        } else {
            // Tries once more after the view's next layout pass; if it still has no width, no
            // height is set.
            imageView.post {
                if (imageView.width > 0) applyAspectRatio(imageView, aspectRatio)
            }
        }
    }

    /** 解码的目标边长：控件宽高中较大者，未布局时为屏幕宽度  */
    private fun requestSize(imageView: ImageView): Int {
        // Negative layout params such as MATCH_PARENT lose to the zero default in maxOf; a 200×120
        // view gives 200, and an unmeasured view with no fixed size gives the screen width.
        val size = maxOf(imageView.width, imageView.height, imageView.layoutParams?.width ?: 0, imageView.layoutParams?.height ?: 0)
        return if (size > 0) size else imageView.resources.displayMetrics.widthPixels
    }

    private fun cacheKey(imgUrl: String, reqSize: Int, options: DisplayImageOptions?): String {
        return if (options == null) {
            "$imgUrl|$reqSize"
        } else {
            "$imgUrl|$reqSize|${options.isCircle}|${options.cornersRadius}|${options.borderColor}|${options.borderWidth}"
        }
    }

    /** 读取原始字节后按目标边长采样解码  */
    private fun decode(imageView: ImageView, imgUrl: String, reqSize: Int): Bitmap? {
        // The whole source is read into memory because it is decoded twice: once for bounds only,
        // then for pixels.
        val bytes = open(imageView, imgUrl)?.use { it.readBytes() } ?: return null
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sampleSize = 1
        // The sample size doubles while the next halving still covers the target on both sides:
        // 4000×3000 with target 500 goes 1, 2, 4 and stops because 3000/8 is 375, decoding at
        // 1000×750.
        while (bounds.outWidth / (sampleSize * 2) >= reqSize && bounds.outHeight / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2
        }
        val decodeOptions = BitmapFactory.Options()
        decodeOptions.inSampleSize = sampleSize
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
    }

    private fun open(imageView: ImageView, imgUrl: String): InputStream? {
        val lower = imgUrl.lowercase()
        return when {
            lower.startsWith("http://") || lower.startsWith("https://") -> {
                val connection = URL(imgUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.instanceFollowRedirects = true
                // Redirects are followed first; any final status outside 2xx yields no stream, so
                // the view shows the failure image.
                if (connection.responseCode !in 200..299) {
                    connection.disconnect()
                    null
                } else {
                    connection.inputStream
                }
            }
            lower.startsWith("file://") -> File(UriConverter.parse(imgUrl).path ?: return null).inputStream()
            lower.startsWith(ContentResolver.SCHEME_CONTENT + "://") ->
                imageView.context.contentResolver.openInputStream(UriConverter.parse(imgUrl))
            // A plain absolute path is opened as a file; any other scheme gives null and the
            // failure image.
            imgUrl.startsWith("/") -> File(imgUrl).inputStream()
            else -> null
        }
    }

    /** 圆形：居中裁成正方形再画圆；圆角：整图画圆角矩形；有边框时沿边缘描边  */
    private fun transform(source: Bitmap, options: DisplayImageOptions?): Bitmap {
        if (options == null) return source
        val hasBorder = options.borderColor != null && options.borderWidth > 0
        if (!options.isCircle && options.cornersRadius <= 0 && !hasBorder) return source
        // For a circle the shorter side sets a square output, so 300×200 becomes 200×200.
        val width = if (options.isCircle) minOf(source.width, source.height) else source.width
        val height = if (options.isCircle) width else source.height
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        // The shader is shifted so the square comes from the middle: for 300×200 the x offset is
        // -50, dropping 50 px on each side.
        matrix.setTranslate(-(source.width - width) / 2f, -(source.height - height) / 2f)
        shader.setLocalMatrix(matrix)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // A circle is a rounded rectangle whose radius is half the side, so isCircle takes
        // precedence over cornersRadius.
        val radius = if (options.isCircle) width / 2f else options.cornersRadius.toFloat()
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (hasBorder) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.color = options.borderColor!!
            borderPaint.strokeWidth = options.borderWidth
            // The stroke is centred on its path, so the rectangle is inset by half the width to
            // keep the border inside the bitmap; width 4 insets 2 px and lowers the radius by 2.
            val half = options.borderWidth / 2f
            rect.inset(half, half)
            val borderRadius = (radius - half).coerceAtLeast(0f)
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint)
        }
        return output
    }

    /**
     * The nested object creates the instance on the first getInstance call, and class
     * initialisation makes that happen once.
     */
    private object Singleton {
        val imageLoader = ImageLoader()
    }

    companion object {
        private const val TIMEOUT_MS = 15000

        @JvmStatic
        fun getInstance(): ImageLoader = Singleton.imageLoader
    }
}
