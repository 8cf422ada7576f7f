/*
 * Checks how PluginDubboInvokeHelp packs call arguments into DubboMethod parameters and reads them
 * back by type, plus DubboMethod's round trip through a Parcel. calMethodParams turns a reflected
 * interface method and its argument array into one entry per parameter. The processParam readers
 * then parse those entries by index into the wanted type.
 */
package com.wellatra.library.groups.plugin.callback

import android.os.Parcel
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.dubbo.modules.callcenter.ISipAccountApi
import com.wellatra.xcrm.model.call.SipAccountInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginDubboInvokeHelpTest {

    /**
     * Takes the first public method with that name, so an overloaded name resolves to whichever
     * one reflection lists first.
     */
    private fun method(cls: Class<*>, name: String) = cls.methods.first { it.name == name }

    @Test
    fun argumentsArePackedAsJsonCallbacksAsNullMissingOnesAsDefaults() {
        // A null argument array gives null params rather than an empty list.
        assertNull(PluginDubboInvokeHelp.calMethodParams(null, method(ICallCenterApi::class.java, "init"), null))

        val create = method(ISipAccountApi::class.java, "createAccount")
        // The trailing lambda fills a callback parameter.
        val params = PluginDubboInvokeHelp.calMethodParams(null, create, arrayOf(SipAccountInfo("1001", id = 5, password = "pw"), {}))!!
        // The account object is serialized to JSON text, so its fields appear inside value.
        assertTrue(params[0].value!!.contains("\"id\":5"))
        // A callback has no JSON form: its value is null and it is not flagged as a default.
        assertNull(params[1].value)
        assertFalse(params[1].defaultValue)

        val upload = method(ICallCenterApi2::class.java, "setCallRecordUploadListener")
        // Only one argument is given for a two-parameter method, so the missing second one is
        // marked defaultValue.
        val partial = PluginDubboInvokeHelp.calMethodParams(null, upload, arrayOf(500L))!!
        // A Long becomes its plain decimal text.
        assertEquals("500", partial[0].value)
        assertTrue(partial[1].defaultValue)

        // Reads are by position, so params index 0 and 1 line up with the method's parameter
        // order.
        val dm = DubboMethod(ICallCenterApi2::class.java.name, "setCallRecordUploadListener", "void", 2, partial)
        assertEquals(500L, PluginDubboInvokeHelp.processParamJLong(dm, 0))
        // The defaulted callback slot reads back as null.
        assertNull(PluginDubboInvokeHelp.processParamObj(dm, 1, ICallCenterApi2.IUploadListener::class.java))
    }

    @Test
    fun valuesAreReadBackByType() {
        val logout = method(ICallCenterApi::class.java, "logout")
        // Only params is set here, since the readers use nothing else of the DubboMethod.
        val dm = DubboMethod(params = PluginDubboInvokeHelp.calMethodParams(null, logout, arrayOf(true)))
        assertTrue(PluginDubboInvokeHelp.processParamZBoolean(dm, 0))
        // Any text other than true reads as false for the Boolean reader, and the nullable Int
        // reader returns null instead of throwing.
        dm.params!![0].value = "yes"
        assertFalse(PluginDubboInvokeHelp.processParamZBoolean(dm, 0))
        assertNull(PluginDubboInvokeHelp.processParamInt(dm, 0))
        // A String is read back from its JSON text, without the quotes.
        dm.params!![0].value = "\"a\""
        assertEquals("a", PluginDubboInvokeHelp.processParamObj(dm, 0, String::class.java))
        // Unreadable JSON gives null, not an error.
        assertNull(PluginDubboInvokeHelp.processParamObj(dm, 0, SipAccountInfo::class.java))
    }

    /**
     * processParamIInt, unlike processParamInt, throws NumberFormatException on non-numeric text
     * such as true.
     */
    @Test(expected = NumberFormatException::class)
    fun primitiveReadsThrowOnText() {
        val dm = DubboMethod(params = PluginDubboInvokeHelp.calMethodParams(null, method(ICallCenterApi::class.java, "logout"), arrayOf(true)))
        PluginDubboInvokeHelp.processParamIInt(dm, 0)
    }

    @Test
    fun aMethodCrossesTheParcelWithNullParamsKeptNull() {
        // Null params with a count of zero checks that null survives the parcel instead of coming
        // back as an empty list.
        val sent = DubboMethod(ISipAccountApi::class.java.name, "retrieveAccount", "java.lang.String", 0, null)
        val parcel = Parcel.obtain()
        sent.writeToParcel(parcel, 0)
        // Rewinds so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0)
        val got = DubboMethod.createFromParcel(parcel)
        assertEquals("retrieveAccount", got.methodName)
        assertNull(got.params)
    }
}
