/*
 * Holds the factories, the app-status callback and the permission sequence that CallCenterSDK2
 * uses. Each factory lambda builds a new object on every call, so the caller decides what is
 * shared. checkPermissionStep returns a function that takes an index into sdk.CALL_PERMISSIONS,
 * requests that entry's permissions and then calls itself with the next index, whether the
 * permissions were granted or not. Past the last entry it runs findRecordDirPath and then the
 * callback. CallCenterSDK2.isDialogShowing is shared, so a second sequence skips its dialog while
 * one is open.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import android.content.Context
import android.net.ConnectivityManager
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.xcrm.modules.callcenter.actionrouter.PermissionTipDialog
import com.wellatra.xcrm.modules.callcenter.manager.CallRecordCacheManager

/*
 * 呼叫中心（2.0）的延迟初始化与回调。这些是文件级声明，在 CallCenterSDK2 的构造之前已经可用。
 */

/**
 * 网络连接管理
 */
internal val connectivityManagerInit: () -> ConnectivityManager = {
    ApplicationWrapper.getAInstance().application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

/**
 * 通话记录保存及录音上传任务
 */
internal val callRecordTaskInit: () -> CallRecordTask = {
    CallRecordTask()
}

/**
 * 本地存储
 */
internal val spInit: () -> BaseSP = {
    BaseSP()
}

/**
 * 通话录音路径缓存（上传成功）
 */
internal val callRecordPathLruCacheInit: () -> CallRecordPathLruCache = {
    CallRecordPathLruCache()
}

/**
 * 通话录音路径缓存（上传失败次数）
 */
internal val callRecordPathErrorLruCacheInit: () -> CallRecordPathErrorLruCache = {
    CallRecordPathErrorLruCache()
}

/**
 * 应用状态监听：回到前台时继续处理通话缓存中待处理的记录
 */
internal val appStatusCallback: IRxBusCallback<AppStatusEvent> = IRxBusCallback { event ->
    if (event.currAppStatus == AppStatus.FOREGROUND) {
        // Runs on every switch to the foreground; background events do nothing.
        CallRecordCacheManager.instance.obtainNext()
    }
}

/**
 * 按 CALL_PERMISSIONS 的顺序逐个检查并申请权限，返回从第 index 步开始执行的函数。
 * 被拒绝时弹出说明框，选择“继续”或从设置页返回后进入下一步；全部完成后查找录音目录并回调。
 */
internal fun checkPermissionStep(sdk: CallCenterSDK2, callback: (() -> Unit)?): (Int) -> Unit {
    // Declared first so that the lambda can call itself to move to the next index.
    lateinit var step: (Int) -> Unit
    step = step@{ index ->
        if (index >= sdk.CALL_PERMISSIONS.size) {
            // Example: with three entries, step(0) goes through 0, 1 and 2, and step(3) reaches
            // this point; with an empty list, step(0) reaches it at once.
            sdk.findRecordDirPath()
            callback?.invoke()
            return@step
        }
        val callPermission = sdk.CALL_PERMISSIONS[index]
        APermission.getInstance().checkAndRequestPermissions(callPermission.permissions, object : ICheckRequestPermissionsListener {
            override fun onPermissionGranted(permissions: Array<String>) {
                step(index + 1)
            }

            override fun onPermissionDenied(refusedPermissions: Array<String>) {
                // Only one tip dialog at a time; without a visible activity no dialog can be
                // shown and the step moves on.
                if (CallCenterSDK2.isDialogShowing
                    || ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity() == null) {
                    step(index + 1)
                    return
                }
                // Set before the dialog is built and cleared in both button callbacks; either
                // button moves on to the next entry.
                CallCenterSDK2.isDialogShowing = true
                PermissionTipDialog(callPermission, true, true, leftCallback = {
                    CallCenterSDK2.isDialogShowing = false
                    step(index + 1)
                }, rightCallback = {
                    CallCenterSDK2.isDialogShowing = false
                    step(index + 1)
                })
            }

            override fun onPermissionShouldRationale(permissions: Array<String>) {
                // A rationale case is handled as a denial.
                onPermissionDenied(permissions)
            }
        })
    }
    return step
}
