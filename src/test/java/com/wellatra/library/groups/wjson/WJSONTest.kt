/*
 * Parses JSON answers into generic BaseResponse types through anonymous WTypeReference subclasses,
 * which hold the full type argument. It writes the objects back with WJSON.toJSONString and parses
 * them again to check that the fields survive.
 */
package com.wellatra.library.groups.wjson

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.xcrm.model.base.BaseResponseModel
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.call.CallRecordInfoRes
import com.wellatra.xcrm.model.call.SipAccountInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** Generic answers parse into their element types through WTypeReference and back. */
class WJSONTest {

    @Test
    fun genericAnswersRoundTrip() {
        val text = """{"errcode":0,"data":[{"account":"6001","id":1,"password":"p","isDefault":1}]}"""
        // The anonymous subclass carries BaseResponse<List<SipAccountInfo>>, so the elements of
        // data come out as SipAccountInfo.
        val list = WJSON.parseObject(text, object : WTypeReference<BaseResponse<List<SipAccountInfo>>>() {})
        assertEquals(1, list.data[0].isDefault)
        assertEquals("6001", list.data[0].account)
        // This overload takes only the Type, so the result needs a cast. id comes back as a Long,
        // 1L.
        val again = WJSON.parseObject(WJSON.toJSONString(list), object : WTypeReference<BaseResponse<List<SipAccountInfo>>>() {}.type)
            as BaseResponse<List<SipAccountInfo>>
        assertEquals(1L, again.data[0].id)

        val nested = BaseResponse<CallRecordInfoRes>().apply {
            data = CallRecordInfoRes(2, 1, BaseResponseModel(listOf(CallRecordInfo(callId = "C7", duration = 42))))
        }
        // Two levels of generics: the list inside BaseResponseModel inside CallRecordInfoRes still
        // yields CallRecordInfo elements after the round trip.
        val back = WJSON.parseObject(WJSON.toJSONString(nested), object : WTypeReference<BaseResponse<CallRecordInfoRes>>() {})
        assertEquals(42L, back.data.recordList!!.list[0].duration)
        assertEquals(2, back.data.noMatchNum)
    }
}
