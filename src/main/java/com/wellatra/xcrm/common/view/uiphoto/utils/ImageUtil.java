/*
 * Scales a bitmap through a matrix, each axis on its own, so the aspect ratio changes unless the
 * targets keep it.
 */
package com.wellatra.xcrm.common.view.uiphoto.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

    /**
     * 把图片缩放到指定的宽高（像素），返回新的 Bitmap，原图不变。
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // E.g. 200x100 to 100x100 scales x by 0.5 and y by 1.0.
        matrix.postScale((float) width / srcWidth, (float) height / srcHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }
}
