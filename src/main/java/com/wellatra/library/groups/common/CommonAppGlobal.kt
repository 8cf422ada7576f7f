package com.wellatra.library.groups.common

import com.wellatra.library.groups.common.util.FileUtil

/**
 * Comment：通用App级别常量
 */
object CommonAppGlobal {
    /** 缓存根目录  */
    @JvmField
    val CACHE_ROOT: String = FileUtil.getDataPath()
    /** 缓存图片目录  */
    @JvmField
    val CACHE_IMG: String = "${CACHE_ROOT}${"images/"}"
    /** 缓存图片/Thumb目录  */
    @JvmField
    val CACHE_IMG_THUMB: String = "${CACHE_IMG}${"thumb/"}"
    /** 缓存Apk/Thumb目录  */
    @JvmField
    val CACHE_APK_THUMB: String = "${CACHE_ROOT}${"apk/"}"

    /** SDcard目录-系统相机  */
    @JvmField
    val SYSTEM_CAMERA_IMG = "${FileUtil.SDCARD}${"/DCIM/Camera"}"

    //----------------------------------- 协议头常量 ------------------------------------

    /** http协议头  */
    const val HTTP_PROTOCOL_PREFIX = "http://"
    /** https协议头  */
    const val HTTPS_PROTOCOL_PREFIX = "https://"
    /** file协议头  */
    const val FILE_PROTOCOL_PREFIX = "file:///"

    //--------------------------------- 常用的Request的RequestCode -----------------------------------

    /** Acitivity - RequestCode - 启动相机获取图片  */
    const val REQUEST_CODE_GET_IMAGE_BY_CAMERA = 5001
    /** Acitivity - RequestCode - 从手机相册获取图片  */
    const val REQUEST_CODE_GET_IMAGE_FROM_PHONE = 5002
    /** Acitivity - RequestCode - 裁剪相机图片  */
    const val REQUEST_CODE_CROP_IMAGE = 5003
    /** Acitivity - RequestCode - 选择联系人  */
    @JvmField
    var REQUEST_CODE_SELECT_CONTACT = 5004

    /** Permission - RequestCode - 启动相册  */
    const val REQUEST_CODE_PERMISSION_LAUNCH_ALBUM = 501
    /** Permission - RequestCode - 启动相机  */
    const val REQUEST_CODE_PERMISSION_CAMERA = 502

}
