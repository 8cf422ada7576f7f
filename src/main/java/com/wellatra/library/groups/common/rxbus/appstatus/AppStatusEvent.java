/*
 * Carries the state a module switched to, set once in the constructor and read through
 * getCurrAppStatus. ActiveRecordUtil records a new active time whenever one is posted on RxBus.
 */
package com.wellatra.library.groups.common.rxbus.appstatus;

import com.wellatra.library.groups.common.rxbus.IRxBusEvent;

/**
 * 模块前后台切换事件
 */
public class AppStatusEvent implements IRxBusEvent {
    /** 切换后的状态 */
    private AppStatus currAppStatus;

    public AppStatusEvent(AppStatus currAppStatus) {
        this.currAppStatus = currAppStatus;
    }

    public AppStatus getCurrAppStatus() {
        return currAppStatus;
    }
}
