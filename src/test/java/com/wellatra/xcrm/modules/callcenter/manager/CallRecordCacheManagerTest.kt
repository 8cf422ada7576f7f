/*
 * Checks how CallRecordCacheManager handles call records cached in the Room database and records
 * whose save failed. db runs a Room query on a worker thread, joins it and returns its result.
 * savesOf moves every record-save request the server has logged into saves, then counts those that
 * carry a given callId, so counts build up across calls and drains. record builds a record for
 * user 3001 and pid 2001 that started a minute ago, with a chosen number of earlier upload errors.
 */
package com.wellatra.xcrm.modules.callcenter.manager

import com.wellatra.hoststub.HostSession
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.common.database.AppDataBase
import com.wellatra.xcrm.common.database.CallRecordEntity
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CallRecordCacheManagerTest {

    private val session = HostSession(RuntimeEnvironment.getApplication())
    private val saves = mutableListOf<String>()

    private fun <T> db(work: () -> T): T {
        var result: T? = null
        thread { result = work() }.join()   // Room does not run on the main thread
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun savesOf(callId: String): Int {
        saves += session.server.drain().filter { "/callCenter/receiveMobileCallRecord" in it }
        return saves.count { "\"callId\":\"$callId\"" in it }
    }

    private fun record(callId: String, errors: Int = 0) = CallRecordInfo(callId = callId, pid = 2001, userWid = 3001, callee = "13800000003",
        duration = 12, startTime = System.currentTimeMillis() - 60_000, deviceType = 6, uploadErrorTime = errors)

    /** Records left unsaved in crm.db when the plug-in stopped are saved once at the next start and leave the cache. */
    @Test
    fun unsavedRecordsAreReplayedOnceAtTheNextStart() {
        val msg = WJSON.toJSONString(WebSocketMsg())
        db {
            AppDataBase.instance.callRecordDao().insert(
                CallRecordEntity("K-1", 3001, 2001, WJSON.toJSONString(record("K-1")), msg, CallRecordCacheManager.CacheState.T2.state),
                CallRecordEntity("K-2", 3001, 2001, WJSON.toJSONString(record("K-2")), msg, CallRecordCacheManager.CacheState.T2.state),
                CallRecordEntity("K-3", 3001, 9999, WJSON.toJSONString(record("K-3")), msg, CallRecordCacheManager.CacheState.T2.state))
        }
        Thread.sleep(5)

        // Init replays only the rows for this user and pid. K-3 belongs to pid 9999, so it is
        // neither saved nor removed from the cache.
        session.call("ICallCenterApi2.init", "[]")
        assertTrue(session.settleUntil { savesOf("K-1") == 1 && savesOf("K-2") == 1 })
        // Both replayed rows must leave the table after they are saved, which this polls for
        // through the same DAO query.
        assertTrue(session.settleUntil { db { AppDataBase.instance.callRecordDao().loadAllById(3001, 2001) }.isEmpty() })
        assertEquals(listOf("K-3"), db { AppDataBase.instance.callRecordDao().getAll() }.map { it.callId })

        session.call("ICallCenterApi2.init", "[]")
        session.settle(1500)
        // A second init finds nothing left to replay, so K-1 and K-2 stay at one save each and K-3
        // still has none.
        assertEquals(listOf(1, 1, 0), listOf("K-1", "K-2", "K-3").map { savesOf(it) })
    }

    /** A record whose save failed is queued again for its first five failures and dropped at the sixth. */
    @Test
    fun failedSavesAreRetriedFiveTimes() {
        session.call("ICallCenterApi2.init", "[]")
        val manager = CallRecordCacheManager.instance
        // errors = 4 makes this failure the fifth, so E-5 is queued again. errors = 5 makes it the
        // sixth, so E-6 is dropped.
        manager.addErrorUpload(record("E-5", errors = 4), WebSocketMsg())
        manager.addErrorUpload(record("E-6", errors = 5), WebSocketMsg())
        // Two obtainNext calls cover both records, but only E-5 was queued, so only it reaches the
        // server. The later second-long settle shows E-6 is never sent.
        manager.obtainNext()
        manager.obtainNext()
        assertTrue(session.settleUntil { savesOf("E-5") == 1 })
        session.settle(1000)
        assertEquals(0, savesOf("E-6"))
    }
}
