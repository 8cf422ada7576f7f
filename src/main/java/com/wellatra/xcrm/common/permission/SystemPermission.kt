/*
 * Gates features behind Android runtime permissions, grouped by scene. check() turns the scene's
 * permission key into permission names and finds the ones not yet granted; if there are none, the
 * success callback runs at once. Otherwise a dialog built from the scene's tip lists what is
 * missing. Cancel leads to the fail callback, and the settings button leads to
 * checkAuthInterval(). That method reads a per-scene timestamp from BaseSP and either opens the
 * app detail page or stores a new time and requests the permissions.
 */
package com.wellatra.xcrm.common.permission

import android.Manifest
import android.view.View
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.xcrm.common.permission.enity.PermissionScene
import com.wellatra.xcrm.common.permission.enity.PermissionTip
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.dubbo.modules.main.IMainApi

/**
 * The private constructor makes the enum below the only place an instance is created, so every
 * caller shares mainImpl, sp and the cached AUTH_INTERVAL.
 */
class SystemPermission private constructor() {

    private lateinit var mainImpl: IMainApi

    private enum class Singleton {
        INSTANCE;

        val systemPermission = SystemPermission()
    }

    companion object {

        @JvmStatic
        val instance: SystemPermission
            get() = Singleton.INSTANCE.systemPermission

        /**
         * Scene permission keys are matched against PermissionScene.permission in
         * getPermissions(); a key missing here gets the fallback array.
         */
        private val permissionMap = mutableMapOf(
            "PERMISSION_SYSTEM_CALL_OUT" to arrayOf(Manifest.permission.CALL_PHONE),
            "PERMISSION_PC_CALL_OUT" to arrayOf(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALL_LOG
            ),
            "PERMISSION_READ_CONTACTS" to arrayOf(Manifest.permission.READ_CONTACTS),
            "PERMISSION_LOCATION" to arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            "PERMISSION_PHONE" to arrayOf(Manifest.permission.CALL_PHONE),
            "PERMISSION_CAMERA" to arrayOf(Manifest.permission.CAMERA),
            "PERMISSION_PHOTO" to arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            "PERMISSION_RECORD_AUDIO" to arrayOf(Manifest.permission.RECORD_AUDIO)
        )

        /**
         * Both storage permissions share one name and description, so getRealTip() adds that text
         * only once even when both are missing.
         */
        private val permissionTipMap = mutableMapOf(
            Manifest.permission.READ_CALL_LOG to PermissionTip("通话记录", "通话记录"),
            Manifest.permission.READ_CONTACTS to PermissionTip("通讯录", "通讯录"),
            Manifest.permission.CALL_PHONE to PermissionTip("电话", "电话"),
            Manifest.permission.CAMERA to PermissionTip("相机", "相机"),
            Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionTip("存储", "照片、媒体内容和文件"),
            Manifest.permission.READ_EXTERNAL_STORAGE to PermissionTip("存储", "照片、媒体内容和文件"),
            Manifest.permission.ACCESS_COARSE_LOCATION to PermissionTip("位置", "位置"),
            Manifest.permission.ACCESS_FINE_LOCATION to PermissionTip("位置", "位置"),
            Manifest.permission.RECORD_AUDIO to PermissionTip("录音", "录音")
        )

    }

    init {
        // Runs once when the singleton is built; AUTH_INTERVAL reads from this later.
        mainImpl = DubboAdapter.get(IMainApi::class.java)
    }

    fun check(
        sceneConfig: PermissionScene,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null
    ) {
        val unCheckPermission = checkPermission(getPermissions(sceneConfig.permission))
        // An empty result means everything is already granted, so no dialog is shown.
        if (unCheckPermission.isNullOrEmpty()) {
            successCallback?.invoke()
        } else {
            showTipDialog(unCheckPermission, sceneConfig, successCallback, failCallback)
        }
    }

    private fun showTipDialog(
        unCheckPermission: List<String>,
        sceneConfig: PermissionScene,
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {

        // With no top activity nothing is shown, and neither callback runs.
        ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()?.let {
            //提示弹框
            UIAlertDialog(it).apply {
                title("温馨提示")
                message(getRealTip(unCheckPermission, sceneConfig))
                //取消按钮
                leftButton(UIAlertDialog.BUTTON_STYLE_GREY_BG.clone().apply {
                    txt = "取消"
                    txtColor = "#4F7AFD"
                    onClick = View.OnClickListener {
                        (it.tag as UIAlertDialog).dismiss()
                        failCallback?.invoke()
                    }
                })
                rightButton(UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply {
                    txt = "去设置"
                    onClick = View.OnClickListener {
                        (it.tag as UIAlertDialog).dismiss()
                        checkAuthInterval(sceneConfig, successCallback, failCallback)
                    }
                })
                // The dialog cannot be dismissed by back press or an outside touch, so the user
                // can close it only with one of the two buttons.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    private fun getRealTip(
        unCheckPermission: List<String>,
        sceneConfig: PermissionScene
    ): String {
        var tip: String = sceneConfig.tip
        var desc = ""
        var name = ""
        // Example: if CAMERA and both storage permissions are missing, the storage text is found
        // again on the second storage entry and skipped, leaving two quoted entries, each followed
        // by the separator.
        unCheckPermission.forEach {
            permissionTipMap[it]?.let { tip ->
                if (!desc.contains(tip.desc)) {
                    desc += "“${tip.desc}”、"
                }
                if (!name.contains(tip.name)) {
                    name += "“${tip.name}”、"
                }
            }
        }

        if (tip.contains("{desc}")) {
            // substring drops the trailing separator left by the loop.
            tip = tip.replace("{desc}", desc.substring(0, desc.length - 1))
        }

        if (tip.contains("{name}")) {
            tip = tip.replace("{name}", name.substring(0, name.length - 1))
        }
        return tip
    }

    private val sp by lazy { BaseSP() }

    /**
     * Fetched on first use and then kept for the life of the singleton; it is compared directly
     * with a millisecond difference.
     */
    private val AUTH_INTERVAL by lazy { mainImpl.getPermissionAuthInterval() }

    /**
     * 去设置后，根据授权间隔决定申请权限还是跳转应用详情页
     */
    private fun checkAuthInterval(
        sceneConfig: PermissionScene,
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        // Like the dialog, this exits silently with no callback when no activity is on top.
        if (ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() == null) {
            return
        }

        // 获取上一次的授权时间
        var lastAuthTime = sp.getLong(sceneConfig.scene, 0)
        // 获取当前时间，如果上一次的授权时间为空，即认为未进入设置
        val currTime = if (lastAuthTime == 0L) {
            lastAuthTime = System.currentTimeMillis()
            lastAuthTime
        } else {
            System.currentTimeMillis()
        }

        // 距上一次授权时间未超过授权间隔，跳转应用详情页并回调失败
        if (1 <= currTime - lastAuthTime && AUTH_INTERVAL >= currTime - lastAuthTime) {
            APermission.getInstance().goToAppDetail()
            failCallback?.invoke()
        } else {
            // 记录本次授权时间
            sp.store(sceneConfig.scene, System.currentTimeMillis())
            // 申请权限
            requestPermission(getPermissions(sceneConfig.permission), successCallback, failCallback)
        }
    }


    private fun checkPermission(permissions: Array<String>): List<String> {
        return APermission.getInstance().hasSelfPermissionsV2(*permissions)
    }

    private fun requestPermission(
        permissions: Array<String>,
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        // Checks again because the permissions may have been granted since the dialog was shown.
        if (APermission.getInstance().hasSelfPermissions(*permissions)) {
            successCallback?.invoke()
        } else {
            APermission.getInstance().checkAndRequestPermissions(permissions,
                object : ICheckRequestPermissionsListener {
                    override fun onPermissionDenied(refusedPermissions: Array<String>) {
                        failCallback?.invoke()
                    }

                    override fun onPermissionGranted(permissions: Array<String>) {
                        successCallback?.invoke()
                    }

                    // Treated as a denial, but it also sends the user to the app detail page.
                    override fun onPermissionShouldRationale(permissions: Array<String>) {
                        APermission.getInstance().goToAppDetail()
                        failCallback?.invoke()
                    }
                })
        }
    }

    private fun getPermissions(permission: String): Array<String> {
        // A key that is absent or maps to an empty array falls through to the one-element fallback
        // array instead of throwing.
        if (permissionMap.containsKey(permission)) {
            permissionMap[permission]?.let {
                if (it.isNotEmpty()) {
                    return it
                }
            }
        }
        return arrayOf("")
    }
}
