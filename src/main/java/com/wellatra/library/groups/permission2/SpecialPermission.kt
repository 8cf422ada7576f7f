/*
 * Special permissions handled by SpecialChecker and PermissionSupportFragment.
 */
package com.wellatra.library.groups.permission2

enum class SpecialPermission {
    /**系统通知栏权限*/
    NOTIFICATION,
    /**系统悬浮窗权限*/
    SYSTEM_ALERT,
    /**安装来自未知来源的应用*/
    UNKNOWN_APP_SOURCES
}
