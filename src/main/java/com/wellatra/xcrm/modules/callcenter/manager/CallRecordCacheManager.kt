/*
 * Queues stored call records for the logged-in user and replays them one at a time on a fixed pool
 * of five threads. start waits until the phone is idle, then startActual loads the user's database
 * rows into an in-memory deque and handles one; obtainNext handles the next. A T1 record goes back
 * through the phone-state callback's cache-end path, and a T2 record is resubmitted through
 * CallCenterSDK2. addErrorUpload requeues failed uploads by retry count, while saveCallRecordInfo
 * and removeCallRecord keep the database in step. start must succeed before startActual or
 * addErrorUpload, since both read mLoginInfo.
 */
package com.wellatra.xcrm.modules.callcenter.manager

import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.common.database.AppDataBase
import com.wellatra.xcrm.common.database.CallRecordEntity
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.model.LoginInfo
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import com.wellatra.xcrm.modules.callcenter.rxbus.PCCallPhoneStateEventRxCallback
import com.wellatra.xcrm.modules.callcenter.sdk2.CallCenterSDK2
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CallRecordCacheManager {
    companion object {
        val instance: CallRecordCacheManager
            get() = SingletonHolder.holder

        /**
         * Failures below this count are pushed to the front of the deque, counts from this up to
         * MAX_RETRY_COUNT go to the back, and higher counts are dropped.
         */
        const val MIN_RETRY_COUNT = 3
        const val MAX_RETRY_COUNT = 5
    }

    enum class CacheState(val state: Int) {
        T1(0),
        T2(1)
    }

    private object SingletonHolder {
        val holder = CallRecordCacheManager()
    }

    private lateinit var mLoginInfo: LoginInfo
    /**
     * Five core and five maximum threads with an unbounded queue, so tasks are not turned away for
     * capacity, but up to five can run at once in no fixed order.
     */
    private val mExecutor = ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
    private val mBlockingDeque = LinkedBlockingDeque<CallRecordEntity>()
    /**
     * Captured once when the singleton is built; startActual replays only records whose startTime
     * is earlier than this.
     */
    private val curTime = System.currentTimeMillis()

    fun start(loginInfo: LoginInfo?) {
        if (loginInfo == null) {
            return
        }
        this.mLoginInfo = loginInfo
        // If a call is in progress, loading waits for the call-end event and releases the listener
        // before starting.
        PhoneStateV2Manager().run {
            if (!isPhoneStateIDLE) {
                registerPhoneEndStateEvent(null) back@{
                    release()
                    startActual()
                }
            }else{
                startActual()
            }
        }
    }

    fun startActual() {
        performRunnable(Runnable {

            AppDataBase.instance.callRecordDao().loadAllById(mLoginInfo.userWid, mLoginInfo.pid).run {
                L.i("====db record", " count:${this.size}")
                RemoteLogWrapper.logE("CallRecordCacheManager.db record", WJSON.toJSONString(this))
                forEach {
                    // Example: with curTime 1000, a record with startTime 900 is queued and one
                    // with 1100 is skipped.
                    if (WJSON.parseObject(it.recordInfo, CallRecordInfo::class.java).startTime < curTime)
                        mBlockingDeque.put(it)
                }
            }
            // Only one record is handled per load; later ones need obtainNext.
            obtainLatest()
        })
    }

    fun obtainNext() {
        performRunnable(Runnable {
            obtainLatest()
        })
    }

    fun retryFindRecord(callRecordInfo: CallRecordInfo, webSocketMsg: WebSocketMsg) {
        performRunnable(Runnable {
            // The pause holds one of the five pool threads for two seconds before retrying.
            Thread.sleep(2000)
            PCCallPhoneStateEventRxCallback(callRecordInfo, webSocketMsg).doCallCacheEnd()
        })
    }

    fun addErrorUpload(callRecordInfo: CallRecordInfo, webSocketMsg: WebSocketMsg) {
        // The counter is raised on the caller's object and saved into the JSON, so it carries over
        // into later retries.
        ++callRecordInfo.uploadErrorTime
        val info = WJSON.toJSONString(callRecordInfo)
        val msg = WJSON.toJSONString(webSocketMsg)
        // This throws if callId is null or if start never set mLoginInfo; the entity is always
        // stored with state T2.
        val entity = CallRecordEntity(callRecordInfo.callId!!, mLoginInfo.userWid, mLoginInfo.pid, info, msg, CacheState.T2.state)
        when {
            // Example: a count of 1 or 2 is placed at the front, 3 to 5 at the tail, and 6 is
            // logged and dropped.
            callRecordInfo.uploadErrorTime > MAX_RETRY_COUNT -> {
                L.i("====db record upload", "error time:${callRecordInfo.uploadErrorTime}")
                return
            }
            callRecordInfo.uploadErrorTime < MIN_RETRY_COUNT -> mBlockingDeque.addFirst(entity)
            else -> mBlockingDeque.add(entity)
        }
    }

    private fun obtainLatest() {
        var latest: CallRecordEntity?=null
        try {
             // poll returns null on an empty deque, so nothing is handled then.
             latest = mBlockingDeque.poll()
        }catch (e:Exception){
            RemoteLogWrapper.logE("db record",e.message)
        }
        latest?.let {
            L.i("====db record", "info:${it.recordInfo}  state:${it.state} id:${it.id}")
            WJSON.parseObject(it.recordInfo, CallRecordInfo::class.java).apply {

                val msg = WJSON.parseObject(it.msg, WebSocketMsg::class.java)
                if (it.state == CacheState.T1.state) {//1、准备状态T1时
                    PCCallPhoneStateEventRxCallback(this, msg).doCallCacheEnd(true)
                } else { //3、成功状态T2 时
                    CallCenterSDK2.getInstance().saveCallRecordInfo(this, msg)
                }
            }
        }

    }

    fun saveCallRecordInfo(callRecordInfo: CallRecordInfo, webSocketMsg: WebSocketMsg, loginInfo: LoginInfo?, cacheState: CacheState) {
        val info = WJSON.toJSONString(callRecordInfo)
        val msg = WJSON.toJSONString(webSocketMsg)

        // T2 updates the existing row, and any other state inserts a new T1 row, which requires a
        // non-null loginInfo or the worker task throws.
        if (cacheState == CacheState.T2) { //2、上报失败状态T2 时
            performRunnable(Runnable {
                AppDataBase.instance.callRecordDao()
                        .updateRecord(callRecordInfo.callId!!, info, msg, CacheState.T2.state)
            })
        } else {
            performRunnable(Runnable {
                val entity = CallRecordEntity(callRecordInfo.callId!!, loginInfo!!.userWid,
                        loginInfo.pid, info, msg, CacheState.T1.state)
                AppDataBase.instance.callRecordDao().insert(entity)
            })
        }
    }

    fun removeCallRecord(callRecordInfo: CallRecordInfo) {
        performRunnable(Runnable {
            AppDataBase.instance.callRecordDao().deleteRecord(callRecordInfo.callId!!)
        })
    }


    fun stop() {
        // Only the deque is cleared; database rows and the thread pool stay as they are.
        mBlockingDeque.clear()
    }

    private fun performRunnable(runnable: Runnable) {
        try {
            RemoteLogWrapper.logI("CallRecordCacheManager", "mExecutor:${mExecutor.toString()}")
            // Only failures to submit are caught here; errors thrown by the task itself happen on
            // a worker thread.
            mExecutor.execute(runnable)
        } catch (e: Exception) {
            RemoteLogWrapper.logE("CallRecordCacheManager", "performRunnable error: ${e.message}")
        } catch (e: Error) {
            RemoteLogWrapper.logE("CallRecordCacheManager", "performRunnable error: ${e.message}")
        }
    }

}
