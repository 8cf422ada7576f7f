/*
 * A UIEvent value describing one UI action: a type code from UIEvent plus whichever of message,
 * container layout, fragment and fragments to hide that type needs. The companion factories each
 * set the type and only the fields that type uses, leaving the rest null.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.uievent

import android.support.v4.app.Fragment

class ActivityEvent : UIEvent {

    /**
     * Holds one of the UIEvent constants; it stays null only when the bare constructor is used.
     */
    var eventType: Int? = null
    var message: String? = null
    var fragmentLayoutId: Int? = null
    var fragment: Fragment? = null
    var hideFragments: List<Fragment>? = null

    companion object {
        /**
         * JvmOverloads gives Java callers a one-argument form that defaults to TOAST; passing
         * another type, such as DIALOG_TIP, reuses the same message field.
         */
        @JvmStatic
        @JvmOverloads
        fun toastEvent(message: String?, eventType: Int = UIEvent.TOAST): ActivityEvent {
            val activityEvent = ActivityEvent()
            activityEvent.eventType = eventType
            activityEvent.message = message
            return activityEvent
        }

        @JvmStatic
        fun event(eventType: Int): ActivityEvent {
            val activityEvent = ActivityEvent()
            activityEvent.eventType = eventType
            return activityEvent
        }

        @JvmStatic
        fun obtainSwitchFragmentEvent(fragmentLayoutId: Int, fragment: Fragment): ActivityEvent {
            val event = ActivityEvent()
            event.eventType = UIEvent.SWITCH_FRAGMENT
            event.fragmentLayoutId = fragmentLayoutId
            event.fragment = fragment
            return event
        }

        /**
         * Uses the same type code as the plain switch event, so a consumer can tell the two apart
         * only by hideFragments being non-null.
         */
        @JvmStatic
        fun obtainSwitchFragmentWithHideEvent(fragmentLayoutId: Int, fragment: Fragment, hideFragments: List<Fragment>): ActivityEvent {
            val event = ActivityEvent()
            event.eventType = UIEvent.SWITCH_FRAGMENT
            event.fragmentLayoutId = fragmentLayoutId
            event.fragment = fragment
            event.hideFragments = hideFragments
            return event
        }

        @JvmStatic
        fun obtainReplaceFragmentEvent(fragmentLayoutId: Int, fragment: Fragment): ActivityEvent {
            val event = ActivityEvent()
            event.eventType = UIEvent.REPLACE_FRAGMENT
            event.fragmentLayoutId = fragmentLayoutId
            event.fragment = fragment
            return event
        }
    }


}
