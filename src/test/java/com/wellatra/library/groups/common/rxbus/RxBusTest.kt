/*
 * Checks RxBus delivery, first alone and then with a host attached. The first test clears
 * rxBusInterceptor and shows that a plain post reaches only current subscribers, while a sticky
 * post is replayed to later ones. The second creates a HostSession and checks which of three posts
 * reach the host.
 */
package com.wellatra.library.groups.common.rxbus

import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RxBusTest {

    private class Other : IRxBusEvent

    @Test
    fun plainReachesCurrentSubscribersAndStickyReplaysTheLatest() {
        RxBus.rxBusInterceptor = null
        val bus = RxBus.getInstance()
        // test() subscribes a recorder that keeps every value it receives, so the values can be
        // asserted afterwards.
        val plain = bus.register(AppStatusEvent::class.java).test()
        bus.post(AppStatusEvent(AppStatus.FOREGROUND))
        plain.assertValueCount(1)
        // A later subscriber gets nothing of the plain stream.
        bus.register(AppStatusEvent::class.java).test().assertEmpty()

        bus.postSticky(AppStatusEvent(AppStatus.BACKGROUND))
        bus.registerSticky(AppStatusEvent::class.java).test().assertValue { it.currAppStatus == AppStatus.BACKGROUND }
        // The sticky stream keeps one event of any type: a later one of another type hides it.
        bus.postSticky(Other())
        bus.registerSticky(AppStatusEvent::class.java).test().assertEmpty()
    }

    @Test
    fun throughTheHostOnlyTheHostsEventsLeaveThePlugin() {
        val host = HostSession(RuntimeEnvironment.getApplication()).host
        val bus = RxBus.getInstance()
        val local = bus.register(IRxBusEvent::class.java).test()
        val sticky = bus.registerSticky(AppStatusEvent::class.java).test()

        bus.post(AppStatusEvent(AppStatus.FOREGROUND))
        // The plug-in's own event, and the app-status event posted sticky, stay in the plug-in.
        bus.post(PhoneStateManager.PhoneStateEvent(1))
        bus.postSticky(AppStatusEvent(AppStatus.BACKGROUND))

        // Of the three posts, only the plain AppStatusEvent reaches the host; the local catch-all
        // subscriber gets only the PhoneStateEvent, and the sticky subscriber gets the BACKGROUND
        // event.
        assertEquals(1, host.posted.size)
        local.assertValue { it is PhoneStateManager.PhoneStateEvent }
        sticky.assertValue { it.currAppStatus == AppStatus.BACKGROUND }
    }
}
