/*
 * Integer codes for ActivityEvent.eventType, read as UIEvent.TOAST and so on; all eight values are
 * distinct.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.uievent

interface UIEvent{
    companion object EVENT_TYPE {
        const val REPLACE_FRAGMENT = 7
        const val ACTIVITY_FINISH_NO_ANIM = 6
        const val DIALOG_TIP = 5
        const val DISMISS_PROGRESS_DIALOG = 4
        const val SHOW_PROGRESS_DIALOG = 3
        const val SWITCH_FRAGMENT = 1
        const val TOAST = 2
        const val ACTIVITY_FINISH = 0
    }
}
