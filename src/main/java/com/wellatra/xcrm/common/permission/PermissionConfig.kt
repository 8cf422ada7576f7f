/*
 * Defines a fixed catalog of PermissionScene values, one for each feature that needs a device
 * permission: calling out, reading contacts, location, camera, media storage and microphone. Each
 * value pairs a scene key string, a permission key string and a user-facing message. The message
 * says what stops working when that permission is denied and points the user to system settings or
 * the authorization dialog. The values are created once, when the object is first accessed, and
 * are shared by every reader.
 */
package com.wellatra.xcrm.common.permission

import com.wellatra.xcrm.common.permission.enity.PermissionScene

/**
 * The first argument of every scene matches its property name. Permission keys repeat across
 * scenes: PERMISSION_LOCATION backs three scenes, PERMISSION_PHOTO three and PERMISSION_CAMERA
 * two, so the same permission can show different text depending on the scene. The two location
 * scenes for sign-in and follow-up records carry identical messages. Every message uses <br/><br/>
 * as a paragraph break, so it is HTML-style text. The PC call-out message also keeps {desc} and
 * {name} placeholders that nothing here fills in.
 */
object PermissionConfig {

    /**
     * 呼叫中心：系统外呼
     */
    val SCENE_CALL_CENTER_SYSTEM_CALL_OUT = PermissionScene(
        "SCENE_CALL_CENTER_SYSTEM_CALL_OUT",
        "PERMISSION_SYSTEM_CALL_OUT",
        "销氪被禁止访问您的“电话”，无法正常发起外呼。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“电话”权限。"
    )

    /**
     * 呼叫中心：电脑端外呼
     */
    val SCENE_CALL_CENTER_PC_CALL_OUT = PermissionScene(
        "SCENE_CALL_CENTER_PC_CALL_OUT",
        "PERMISSION_PC_CALL_OUT",
        "销氪被禁止访问您的{desc}，无法正常发起外呼，并获取到对应的通话记录和通话录音。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许{name}权限。"
    )

    /**
     * 呼叫中心：外呼
     */
    val SCENE_CALL_CENTER_SMALL_CALL_OUT = PermissionScene(
        "SCENE_CALL_CENTER_SMALL_CALL_OUT",
        "PERMISSION_PHONE",
        "销氪被禁止访问您的“电话”，无法正常发起外呼，并获取到对应的通话记录和通话录音。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“电话”权限。"
    )

    /**
     * 组织架构：导入联系人到组织架构
     */
    val SCENE_ORGANIZATION_READ_CONTACT = PermissionScene(
        "SCENE_ORGANIZATION_READ_CONTACT",
        "PERMISSION_READ_CONTACTS",
        "销氪被禁止访问您的“通讯录”，无法使用通讯录导入联系人到组织架构。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“通讯录”权限。"
    )

    /**
     * 签到：定位签到
     */
    val SCENE_SIGN_IN_LOCATION = PermissionScene(
        "SCENE_SIGN_IN_LOCATION",
        "PERMISSION_LOCATION",
        "销氪被禁止访问您的“位置”，将无法使用定位签到、记录跟进。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“位置”权限。"
    )

    /**
     * 记录跟进：定位
     */
    val SCENE_FOLLOW_RECORD_LOCATION = PermissionScene(
        "SCENE_FOLLOW_RECORD_LOCATION",
        "PERMISSION_LOCATION",
        "销氪被禁止访问您的“位置”，将无法使用定位签到、记录跟进。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“位置”权限。"
    )

    /**
     * 创建企业：定位
     */
    val SCENE_CREATE_ENTERPRISE_LOCATION = PermissionScene(
        "SCENE_CREATE_ENTERPRISE_LOCATION",
        "PERMISSION_LOCATION",
        "销氪被禁止访问您的“位置”，将不能正常展示附近企业相关信息。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“位置”权限。"
    )

    /**
     * 记录跟进：拍照跟进
     */
    val SCENE_FOLLOW_RECORD_TAKE_PHOTO = PermissionScene(
        "SCENE_FOLLOW_RECORD_TAKE_PHOTO",
        "PERMISSION_CAMERA",
        "销氪被禁止访问您的“相机”，将无法拍摄照片、视频应用于记录跟进。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“相机”权限。"
    )

    /**
     * 记录跟进：相册选图视频
     */
    val SCENE_FOLLOW_RECORD_GO_ALBUM = PermissionScene(
        "SCENE_FOLLOW_RECORD_GO_ALBUM",
        "PERMISSION_PHOTO",
        "销氪被禁止访问您设备上的照片和媒体内容，将无法从相册中选择图片、视频上传至应用内记录跟进。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许访问“存储”内容。"
    )

    /**
     * 记录跟进：语音跟进
     */
    val SCENE_FOLLOW_RECORD_AUDIO = PermissionScene(
        "SCENE_FOLLOW_RECORD_AUDIO",
        "PERMISSION_RECORD_AUDIO",
        "销氪被禁止访问您的“麦克风”，将无法使用语音录入跟进。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“麦克风”权限。"
    )

    /**
     * 记录跟进：读取本地文件
     */
    val SCENE_FOLLOW_RECORD_READ_FILE = PermissionScene(
        "SCENE_FOLLOW_RECORD_READ_FILE",
        "PERMISSION_PHOTO",
        "销氪被禁止访问您的“存储”，将无法下载文件、进行浏览。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“存储”权限。"
    )

    /**
     * 加入企业：扫码加入企业
     */
    val SCENE_JOIN_COMPANY_ENTERPRISE = PermissionScene(
        "SCENE_JOIN_COMPANY_ENTERPRISE",
        "PERMISSION_CAMERA",
        "销氪被禁止访问您的“相机”，无法使用相机通过扫码的方式加入企业。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许“相机”权限。"
    )

    /**
     * 首页：热推保存海报
     */
    val SCENE_HOME_HOT_SAVE_POSTER = PermissionScene(
        "SCENE_HOME_HOT_SAVE_POSTER",
        "PERMISSION_PHOTO",
        "销氪被禁止访问您设备上的照片和媒体内容，将无法保存您需要的形成图片的名片，产品，动态，海报和资讯内容。也将无法从相册中选择图片、视频上传头像，产品图片，动态和海报背景到应用内。<br/><br/>如需使用，请在“系统设置”或授权对话框中允许访问“存储”内容。"
    )
}
