package com.wellatra.library.groups.common.rxbus.appstatus;

/**
 * 模块前后台状态
 */
public enum AppStatus {
    /** 前台 */
    FOREGROUND,
    /** 后台 */
    BACKGROUND
}
