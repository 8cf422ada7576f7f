/*
 * Interfaces the host implements are reached through DubboAdapter, whose replies are converted to
 * each method's return type: objects, booleans and longs. An interface that the plug-in implements
 * itself comes back as its own implementation class.
 */
package com.wellatra.library.groups.plugin.forward.dubbo

import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.dubbo.modules.main.IMainApi
import com.wellatra.xcrm.dubbo.modules.web.IWebComponent
import com.wellatra.xcrm.modules.callcenter.dubbo.CallCenterApiImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host's text answers become the method's return type; plug-in interfaces get no proxy. */
@RunWith(RobolectricTestRunner::class)
class DubboAdapterInterceptorTest {

    @Test
    fun repliesAreConvertedToTheReturnType() {
        // Not kept, since only its creation is needed before DubboAdapter is used.
        HostSession(RuntimeEnvironment.getApplication())
        val login = DubboAdapter.get(ILoginInfo::class.java)
        val main = DubboAdapter.get(IMainApi::class.java)
        assertTrue(login.hasSignIn())
        assertEquals("host-session-token-3001", login.getLoginInfo()!!.token)
        assertEquals(86400000L, main.getPermissionAuthInterval())
        // The overload with an argument and the one without give different answers, so each
        // overload is forwarded on its own.
        assertFalse(main.isShowPhone("pool-7"))
        assertTrue(main.isShowPhone())
        // The object return type is rebuilt from the reply and keeps the url that was passed in.
        assertEquals("https://a.example/x", DubboAdapter.get(IWebComponent::class.java).getCaptchaTicket("https://a.example/x").url)

        // After logout the sign-in answer flips, so each call reflects the host's current state.
        login.logout(null, "kicked")
        assertFalse(login.hasSignIn())
        // No user: the empty reply is null, whatever the return type says.
        assertNull(login.getLoginInfo())

        // A plug-in interface resolves straight to its implementation class, with no forwarding
        // proxy.
        assertTrue(DubboAdapter.get(ICallCenterApi::class.java) is CallCenterApiImpl)
    }
}
