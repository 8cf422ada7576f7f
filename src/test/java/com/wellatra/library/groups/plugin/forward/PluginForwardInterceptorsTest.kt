/*
 * Starts one host session, then makes calls through the plug-in's own BaseSP, RxBus, DubboAdapter,
 * ToastUtil and AppUtils. Each result is checked against what the host recorded: its prefs, posted
 * events, sent socket messages and toasts.
 */
package com.wellatra.library.groups.plugin.forward

import android.app.NotificationManager
import android.content.Context
import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.AppUtils
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.dubbo.modules.main.IMainApi
import com.wellatra.xcrm.dubbo.modules.message.ISocketApi
import com.wellatra.xcrm.model.message.WebSocketMsgInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The plug-in's SP, RxBus, toasts and host APIs land in the host. */
@RunWith(RobolectricTestRunner::class)
class PluginForwardInterceptorsTest {

    @Test
    fun pluginUsesTheHostsServices() {
        val app = RuntimeEnvironment.getApplication()
        // The host holds the records that every assertion below reads.
        val host = HostSession(app).host

        // The value written through the plug-in's SP is read back both from the host's prefs and
        // through BaseSP.
        BaseSP().store("last-device", "sim-2")
        assertEquals("sim-2", host.prefs.getString("last-device", null))
        assertEquals("sim-2", BaseSP().getString("last-device"))

        RxBus.getInstance().post(AppStatusEvent(AppStatus.FOREGROUND))
        // single fails unless exactly one event reached the host, and the event's text starts with
        // its class name.
        assertTrue(host.posted.single().startsWith(AppStatusEvent::class.java.name))

        // The expected values are those the host session answers with, converted to the
        // interfaces' return types.
        assertEquals(3001L, DubboAdapter.get(ILoginInfo::class.java).getLoginInfo()!!.userWid)
        assertEquals("official", DubboAdapter.get(IMainApi::class.java).channel)
        assertTrue(DubboAdapter.get(ISocketApi::class.java).sendSocket(WebSocketMsgInfo("CORG", "13800000003", 2001, 3001)))
        // The phone number from the message ends up under the msg key of what the host sent.
        assertEquals("13800000003", host.sentSocket.single().getString("msg"))

        // With notifications on, the host's own ToastUtil shows it (its copy, not the plug-in's);
        // in the background with notifications off the host is asked through its toast provider.
        ToastUtil.showCenter("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        // Turning notifications off changes where the next toast goes; ShadowToast is not checked
        // after this.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        ToastUtil.showCenter("uploaded")
        // Only the second toast is expected in the host's list.
        assertEquals(listOf("uploaded"), host.toasts)

        // Meta-data is read from the host's AppUtils: none set here.
        assertEquals("", AppUtils.getMetaDataString("environment"))
    }
}
