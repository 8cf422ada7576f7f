/*
 * Uploads call records and their audio recordings, either one at a time after a call, as a batch
 * on request, or through a repeating auto-upload loop that pages through records waiting for
 * upload. Each path is an RxJava chain on one shared thread pool: the record itself is sent first
 * where needed, then the longest or given recording is checked and uploaded to the media center
 * (with .mkv files converted first), and finally its URL is reported with uploadMobileRecordNew. A
 * shared in-flight list keyed by callId keeps the same record from entering two chains at once.
 * Entries join it before upload and leave it when each chain ends. A missing recording starts a
 * delayed search that retries up to ten times.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Looper
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.common.util.NetWorkUtil
import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.rxnetwork.upload.IUploadListener
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.xcrm.common.event.RefreshClientListEvent
import com.wellatra.xcrm.common.event.RefreshPageDetailEvent
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.call.CallRecordVoice
import com.wellatra.xcrm.model.message.WebSocketMsg
import com.wellatra.xcrm.modules.callcenter.manager.CallRecordCacheManager
import com.wellatra.xcrm.request.modules.callcenter.CallCenterV2NetApi
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import com.wellatra.xcrm.request.modules.personal.PersonalNetApi
import com.wellatra.xcrm.request.modules.upload.CrmUploadClient
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Holds per-instance upload state, while the thread pool in the companion object is shared by all
 * instances. Calls stopUpload, stopAutoUpload and stopTryFindRecord to cancel the three groups of
 * subscriptions separately.
 */
class CallRecordTask {

    // 批量待上传列表集合
    private var cacheUploadingList: CopyOnWriteArrayList<CallRecordInfo>? = null
    /**
     * Records accepted from the most recent auto-upload page; replaced on each page request. A
     * non-empty list tells the loop to ask for the next page, and stopAutoUpload sets it to null.
     */
    private var cacheAutoUploadingList: CopyOnWriteArrayList<CallRecordInfo>? = null

    //自动上传轮询 30秒沉寂期
    private var autoUploadDelayDispose: Disposable? = null

    //自动上传轮询
    private var autoUploadDispose: Disposable? = null

    /**
     * Guards the auto-upload loop so that only one loop runs per instance. It is read from the
     * timer thread and the pool threads, so it is volatile. Clearing it stops any further rounds
     * from being scheduled.
     */
    @Volatile
    private var isPolling: Boolean = false

    /**
     * Upper bound on the count passed to tryPollFindRecordFile: counts 0 through 9 run, so a
     * search started at 0 makes at most ten attempts.
     */
    private val MAX_RETRY_FIND_COUNT = 10

    /**
     * One-based page index for getUploadManageList, with five records per page; advanced or reset
     * to 1 by the doFinally in doAutoUpload.
     */
    private var toUploadListPageNum = 1

    /**
     * Passed as networkType by mutilUploadAssign; only NETWORK_TYPE_WIFI is tested in
     * canUploadPredicate, so 4G or null skips the network check.
     */
    private val NETWORK_TYPE_WIFI = "WIFI"
    private val NETWORK_TYPE_4G = "4G"

    /**
     * Subscriptions from saveCallRecordInfo and mutilUploadAssign; stopUpload disposes and clears
     * them. This is a plain ArrayList, not a concurrent list.
     */
    private val mutilUploadDisposeList: MutableList<Disposable> = ArrayList()

    /**
     * Subscriptions from tryPollFindRecordFile, including each retry, disposed by
     * stopTryFindRecord.
     */
    private val tryPollFindRecordDisposeList: MutableList<Disposable> = ArrayList()

    /**
     * Created on first use, so an instance that never uploads a file never builds an upload
     * client.
     */
    private val crmUploadClient: CrmUploadClient by lazy {
        CrmUploadClient(null)
    }

    //个人信息相关接口网络请求类
    private val personalNetApi: PersonalNetApi = NetRepositoryAdapter.create(PersonalNetApi::class.java, this)

    //新版通话相关接口网络请求类
    private val callCenterV2NetApi: CallCenterV2NetApi = NetRepositoryAdapter.create(CallCenterV2NetApi::class.java, this)

    //客户相关接口网络请求类
    private val clientNetApi: ClientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java, this)

    companion object {
        // One fixed pool of processor count plus one threads, created lazily and shared by every
        // CallRecordTask; each chain subscribes and observes on it.
        private val scheduler: Scheduler by lazy {
            Schedulers.from(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1))
        }
    }

    /**
     * Used only in the upload log line. MessageQueue.isIdle exists from API 23, so older devices
     * always report false.
     */
    private fun queueIsIdle(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().queue.isIdle
        }
        return false
    }

    /**
     * Runs the post-call flow for one record. For deviceType 9 it first picks the longest local
     * recording, then sends the record, logs the call stage when the message is an app call scene,
     * and uploads the recording when auto upload is enabled. If sending fails, the filter inside
     * createReceive4GPhoneCallRecordFlowable ends the chain, so the later steps are skipped.
     */
    fun saveCallRecordInfo(callRecordInfo: CallRecordInfo, webSocketMsg: WebSocketMsg) {
        Flowable
            .just(callRecordInfo)
            .map {
                // findMaxDurationVoice sets nativeFullPath and duration on the record, so this
                // must run before the record is sent.
                if (callRecordInfo.deviceType == 9) {
                    findMaxDurationVoice(callRecordInfo)
                }
                return@map it
            }
            .flatMap {
                // Emits the record only when the server answered errcode 0; otherwise this flatMap
                // yields nothing and the chain completes.
                createReceive4GPhoneCallRecordFlowable(callRecordInfo, webSocketMsg)
            }
            .map {
                if (webSocketMsg.isAppCallScene()) {
                    requestAddCallStatgeLog(callRecordInfo, webSocketMsg)
                }
                if (it.recordUploadStatus == CallRecordInfo.CALL_RECORD_STATUS_MATCH_ERROR) {

                }
                return@map it
            }
            .flatMap {
                // When auto upload is off, the record passes through unchanged and its audio is
                // left for a later batch or auto-upload round.
                if (CallCenterSDK2.getInstance().canAutoUpload()) {
                    createCallRecordVoiceFlowable(it)
                } else {
                    return@flatMap Flowable.just(it)
                }
            }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doFinally {
                // Runs on completion, error or disposal, so the callId added during sending always
                // leaves the in-flight list.
                removeUploading(callRecordInfo)
            }
            .subscribe({
            }, {
                CallCenterSDK2.getInstance().log("保存异常: ${it.message}")
            })
            .apply {
                // Kept so stopUpload can cancel this chain mid-flight.
                mutilUploadDisposeList.add(this)
            }
    }

    /**
     * Sends the record with receive4GPhoneCallRecord and turns every outcome into a single
     * response. A network failure caches the record for a later retry and becomes a substitute
     * response with errcode -111. Only errcode 0 passes the filter.
     */
    private fun createReceive4GPhoneCallRecordFlowable(
        callRecordInfo: CallRecordInfo,
        webSocketMsg: WebSocketMsg,
    ): Flowable<CallRecordInfo> {
        // Fills in the device id when the record arrived without an IMEI, so the request always
        // carries one.
        val imei = callRecordInfo.IMEI ?: DeviceIdUtil.get()
        callRecordInfo.IMEI = imei
        RemoteLogWrapper.logI(
            "CallRecordTask",
            "saveCallRecordInfo >>> 开始上传通话记录： network: ${NetWorkUtil.getNetworkType()} callRecordInfo:${
                WJSON.toJSONString(callRecordInfo)
            }"
        )
        return callCenterV2NetApi
            .receive4GPhoneCallRecord(callRecordInfo)
            .onErrorResumeNext(Function<Throwable, Flowable<BaseResponse<Any>>> {
                // Stores the record with its message for a later retry before the error is
                // replaced by a response.
                CallRecordCacheManager.instance.addErrorUpload(callRecordInfo, webSocketMsg)
                RemoteLogWrapper.logE(
                    "CallRecordTask",
                    "saveCallRecordInfo >>> 上传通话记录异常：exception: ${it.localizedMessage}  network: ${NetWorkUtil.getNetworkType()}  callRecordInfo:${
                        WJSON.toJSONString(callRecordInfo)
                    }"
                )
                // The -111 code marks this local substitute, so the filter below can tell it from
                // a server error and skip logging it again.
                val response = BaseResponse<Any>()
                response.errcode = -111;
                Flowable.just(response)
            })
            .filter {
                var flag: Boolean = it.errcode == 0L
                // Logs the full response only for errors the server returned; a 0 result or the
                // local -111 code is not logged here.
                if (it.errcode != 0L && it.errcode != -111L) {
                    try {
                        RemoteLogWrapper.logE(
                            "CallRecordTask",
                            "saveCallRecordInfo >>> 保存通话记录结果：respone: ${
                                WJSON.toJSONString(it, true)
                            }  network: ${NetWorkUtil.getNetworkType()}  callRecordInfo:${
                                WJSON.toJSONString(
                                    callRecordInfo
                                )
                            }"
                        )
                    } catch (e: Throwable) {

                    }
                }
                // The local copy is removed only when the send succeeded and the record asks for
                // deletion after upload; every other case shows errmsg in a toast on the UI
                // thread.
                if (flag && callRecordInfo.deleteDbAfterUpload) {
                    CallRecordCacheManager.instance.removeCallRecord(callRecordInfo)
                } else {
                    //上传失败,提示给用户
                    UIOnMainThread.runOnUiThread {
                        ToastUtil.showCenter(it.errmsg)
                    }
                }
                // Runs for every response, including the substitute one, so the cache manager
                // moves on whether or not this record was accepted.
                CallRecordCacheManager.instance.obtainNext();
                flag
            }
            .map {
                //是否有重复的数据，避免重复的上传
                addUploading(callRecordInfo)
                // The result of addUploading is ignored here, so the record continues even if its
                // callId is already in flight.
                return@map callRecordInfo
            }
    }

    /**
     * 尝试轮询找到语音的地址，并更新到服务器中
     */
    private fun tryPollFindRecordFile(callRecordInfo: CallRecordInfo, count: Int = 0) {
        // With count starting at 0, counts 0 to 9 run and count 10 stops, which gives ten
        // attempts. A count of -1 runs once with no delay and is never retried.
        if (count >= MAX_RETRY_FIND_COUNT) {
            return
        }
        // The first attempt, or a one-shot attempt with -1, runs at once; each retry waits 60
        // seconds, so ten attempts span about nine minutes.
        val taskDelay = if (count <= 0) 0L else 60L
        Flowable
            .just(callRecordInfo)
            .delay(taskDelay, TimeUnit.SECONDS, Schedulers.newThread())
            .map {
                // A null callee is passed as an empty string; matching is done by CallCenterSDK2
                // using the callee and start time.
                val resultList =
                    CallCenterSDK2.getInstance().tryFindRecordFile(if (it.callee.isNullOrEmpty()) "" else it.callee!!, it.startTime)
                if (!resultList.isNullOrEmpty()) {
                    val voiceList = ArrayList<CallRecordVoice>()
                    // Any found files mark the record as having a recording that has not been
                    // uploaded, and replace its voice list.
                    callRecordInfo.recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_RECORD_NOUPLOAD
                    for (voiceItem in resultList) {
                        val voice = CallRecordVoice()
                        voice.nativeFullPath = voiceItem
                        voiceList.add(voice)
                    }
                    callRecordInfo.recordVoiceList = voiceList
                }
                return@map it
            }
            .map {
                // Picks the longest playable file from the new list; this is what sets
                // nativeFullPath when a usable file is found.
                findMaxDurationVoice(it)
                it
            }
            .flatMap {
                // Reports the audio status to the server whether or not a file was found.
                callCenterV2NetApi.updateAudioStatus(it)
            }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doFinally {
                // The search retries while no path is set. The count check keeps the one-shot -1
                // call from looping, because count + 1 would restart at 0.
                if (callRecordInfo.nativeFullPath.isNullOrEmpty() && count >= 0) {
                    tryPollFindRecordFile(callRecordInfo, count + 1)
                }
            }
            .subscribe({
            }, {
            })
            .apply {
                // Every attempt adds its own disposable, so stopTryFindRecord cancels pending
                // retries too.
                tryPollFindRecordDisposeList.add(this)
            }
    }

    /**
     * 手机来电呼叫推送上来时间阶段记录接口
     *
     */
    private fun requestAddCallStatgeLog(callRecordInfo: CallRecordInfo, webSocketMsg: WebSocketMsg) {
        // Starts from a JSON copy of the whole message so that its other fields are sent along; a
        // failed conversion skips the log entirely.
        var jsonObject: WJSONObject? = null
        try {
            jsonObject = WJSON.parseWJSONObject(WJSON.toJSONString(webSocketMsg))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (jsonObject == null) {
            return
        }
        //jsonObject入参如下处理
        //callId	通话会话ID
        //phoneNumber	电话号码
        //id	标识ID
        //stage	标识来源
        //content	内容(功能描述)
        //channel 拨打电话渠道
        //contactId 联系人ID
        val phoneNumber = callRecordInfo.callee
        val id = jsonObject["id"]?.toString()
        val stage = jsonObject["stage"]?.toString()
        // sourceId and sourceStage are removed whatever the stage, so they are never sent as their
        // own keys.
        val sourceId = jsonObject.remove("sourceId")?.toString()
        val sourceStage = jsonObject.remove("sourceStage")?.toString()
        // The request needs a callee number, a stage and an id; if any is missing, nothing is
        // sent.
        if (phoneNumber.isNullOrEmpty() || stage.isNullOrEmpty() || id.isNullOrEmpty()) {
            return
        }
        jsonObject["callId"] = callRecordInfo.callId
        jsonObject["phoneNumber"] = phoneNumber
        jsonObject["content"] = "手动拨打电话:${phoneNumber}"
        jsonObject["channel"] = "sobot"
        // For a contact stage, the contact's id moves to contactId and, when both source fields
        // are present, id and stage are replaced by them. For example, id c1, stage o_contacts,
        // sourceId k9 and sourceStage lead give contactId c1, id k9 and stage lead.
        if ("o_contacts" == stage) {
            jsonObject["contactId"] = id
            if (!sourceId.isNullOrEmpty()) {
                //替换掉原有的id stage
                if (!sourceStage.isNullOrEmpty()) {
                    jsonObject["id"] = sourceId
                    jsonObject["stage"] = sourceStage
                }
            }
        }
        clientNetApi
            .addCallStatgeLog(jsonObject)
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<Any>>() {
                override fun onSuccess(t: BaseResponse<Any>) {
                    super.onSuccess(t)
                    //刷新客户列表，以及客户详情
                    RxBus.getInstance().post(RefreshClientListEvent(webSocketMsg.stage))
                    // Uses the original message id read before any replacement, so the detail page
                    // refreshed is the one the message named.
                    RxBus.getInstance().post(RefreshPageDetailEvent(id))
                }
            })
    }


    /**
     * 开始自动上传，先查询本地保存在客户管理中心待上传的包进行上传，
     * 上传完成之后，才会继续
     */
    fun startAutoUpload() {
        // Turning auto upload off in the SDK also tears down a running loop.
        if (!CallCenterSDK2.getInstance().canAutoUpload()) {
            stopAutoUpload()
            return
        }
        // A second call while polling is ignored, so only one loop runs.
        if (isPolling) {
            return
        }
        // Set before the first round, because each later round is scheduled only while this flag
        // is true.
        isPolling = true
        doAutoUpload()
    }

    /**
     * Runs one round: it fetches a page of waiting records and uploads the audio for each. The
     * doFinally then schedules the next round whether the round completed, failed or was disposed.
     */
    private fun doAutoUpload() {
        if (!CallCenterSDK2.getInstance().canAutoUpload()) {
            stopAutoUpload()
            return
        }
        // Checked after each stage, so turning auto upload off or stopping the loop stops the
        // stream between records, not just between rounds.
        val takeWhileAutoUploadPredicate = Predicate<Any> {
            CallCenterSDK2.getInstance().canAutoUpload() && isPolling
        }
        // The empty string only seeds the chain; the real items come from doRequestListFlowable.
        autoUploadDispose = Flowable
            .just("")
            .takeWhile(takeWhileAutoUploadPredicate)
            .flatMap {
                // 调用上传接口，获取列表
                doRequestListFlowable()
            }
            .takeWhile(takeWhileAutoUploadPredicate)
            .flatMap {
                createCallRecordVoiceFlowable(it)
            }
            .takeWhile(takeWhileAutoUploadPredicate)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doFinally {
                // A non-empty page means more may follow, so the next page is requested after 5
                // seconds.
                if (!cacheAutoUploadingList.isNullOrEmpty()) {
                    toUploadListPageNum++
                    continueAutoUploadDelay(5)
                } else if (toUploadListPageNum == 1) {
                    // An empty first page means nothing is waiting, so the loop idles for the
                    // default 30 seconds.
                    continueAutoUploadDelay()
                } else {
                    // An empty later page ends the pass: paging restarts at page 1 after 5
                    // seconds. For example, pages 1 and 2 hold records and page 3 is empty, so the
                    // loop asks for page 1 again 5 seconds later.
                    toUploadListPageNum = 1
                    continueAutoUploadDelay(5)
                }
                // Releases this page's callIds from the in-flight list after the next round has
                // been scheduled.
                cacheAutoUploadingList?.let {
                    removeListUploading(it)
                }
            }
            .subscribe({
            }, {
                CallCenterSDK2.getInstance().log("自动上传处理异常: ${it.message}")
            })
    }

    /**
     * Disposes the finished round's subscription before starting a new one, so autoUploadDispose
     * holds only the current round.
     */
    private fun continueAutoUpload() {
        releaseAutoUpload()
        doAutoUpload()
    }

    /**
     * Waits on its own thread rather than the shared pool. The doFinally runs both when the timer
     * fires and when it is disposed, and it starts another round only while isPolling is true.
     */
    private fun continueAutoUploadDelay(delay: Long = 30L) {
        //延迟后继续执行, 新开一个线程
        autoUploadDelayDispose = Flowable.timer(delay, TimeUnit.SECONDS, Schedulers.newThread())
            .doFinally {
                releaseAutoUploadDelay()
                if (isPolling) {
                    continueAutoUpload()
                }
            }
            .subscribe({
            }, {
            })
    }

    private fun releaseAutoUploadDelay() {
        autoUploadDelayDispose?.dispose()
        autoUploadDelayDispose = null
    }

    private fun releaseAutoUpload() {
        autoUploadDispose?.dispose()
        autoUploadDispose = null
    }

    /**
     * 取消自动上传订阅
     */
    fun stopAutoUpload() {
        // isPolling is cleared before the disposables are released. Any doFinally that runs on
        // disposal then sees the loop as stopped and does not start a new round.
        cacheAutoUploadingList = null
        isPolling = false
        releaseAutoUpload()
        // Also cancels a timer that the disposed round's doFinally may have just scheduled.
        releaseAutoUploadDelay()
        toUploadListPageNum = 1
    }

    /**
     * 取消当前订阅的上传相关任务
     */
    fun stopUpload() {
        // Only cancels the chains; records already in the in-flight list leave it through each
        // chain's doFinally.
        mutilUploadDisposeList.forEach {
            it.dispose()
        }
        mutilUploadDisposeList.clear()
    }

    /**
     * 取消当前订阅的拉取录音路径任务
     */
    fun stopTryFindRecord() {
        // Cancels both pending searches and retries that have been scheduled but have not started.
        tryPollFindRecordDisposeList.forEach {
            it.dispose()
        }
        tryPollFindRecordDisposeList.clear()
    }

    /**
     * 批量上传
     */
    fun mutilUploadAssign(
        callRecordInfoList: List<CallRecordInfo>?,
    ) {
        // A null or empty list does nothing and adds no subscription.
        if (callRecordInfoList.isNullOrEmpty()) {
            return
        }
        // The network type is read once at call time and passed to every record, and
        // canUploadPredicate compares it with the network at upload time.
        val isWifi = CallCenterSDK2.getInstance().isWifi()
        val networkType = if (isWifi) NETWORK_TYPE_WIFI else NETWORK_TYPE_4G
        Flowable
            .fromArray(*callRecordInfoList.toTypedArray())
            .filter {
                // Fills in a missing IMEI, then lets a record through only if its callId was not
                // already in flight; records with an empty callId always pass.
                it.IMEI = it.IMEI ?: DeviceIdUtil.get()
                addUploading(it)
            }
            .flatMap {
                // Each record gets its own upload chain; flatMap lets them run in parallel on the
                // shared pool.
                createCallRecordVoiceFlowable(it, networkType)
            }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doFinally {
                // Removes every record of the input list from the in-flight list, including
                // records that the filter dropped.
                removeListUploading(callRecordInfoList)
            }
            .subscribe({
            }, {
                CallCenterSDK2.getInstance().log("上传处理异常: ${it.message}")
            })
            .let {
                mutilUploadDisposeList.add(it)
            }
    }

    /**
     * Uploads one record's recording and reports the URL. Records without a nativeFullPath produce
     * nothing. When the media upload fails or is refused, doMuilUploadFlowable emits nothing, so
     * uploadMobileRecordNew is not called.
     */
    private fun createCallRecordVoiceFlowable(
        it: CallRecordInfo,
        networkType: String? = null
    ): Flowable<CallRecordInfo> {
        return Flowable
            .just(it)
            .filter {
                // Without a local path there is nothing to upload, so the chain completes empty.
                val nativeFullPath = it.nativeFullPath
                return@filter !nativeFullPath.isNullOrEmpty()
            }
            .flatMap { callRecordInfo ->
                // 将单条数据上传到文件中心
                doMuilUploadFlowable(callRecordInfo, networkType)
            }
            .flatMap {
                // 批量处理，先上传语音文件到文件中心，再更新语音地址到客户管理中心
                callCenterV2NetApi
                    .uploadMobileRecordNew(
                        DeviceIdUtil.get(),
                        it.callId,
                        it.pid,
                        it.deviceType,
                        it.recordUrl,
                    )
            }
            .map { response ->
                val success: Boolean = response.data == true
                // Local files are deleted only when the server's data is exactly true; any other
                // value keeps them for a later try.
                if (success) {
                    try {
                        File(it.nativeFullPath).delete()
                        // Also removes the .mp3 converted from an .mkv recording; the replacement
                        // applies to every "mkv" in the path, not only the extension.
                        File(it.nativeFullPath?.replace("mkv", "mp3")).delete()
                    } catch (e: Exception) {
                    }
                }
                // success decides only whether files are deleted; the next step emits the record
                // in both cases.
                return@map success
            }
            .flatMap { success ->
                //继续发送通话记录
                Flowable.create<CallRecordInfo>({ emitter ->
                    emitter.onNext(it)
                    // Emits the same record that entered, so callers receive it back after the
                    // report.
                    emitter.onComplete()
                }, BackpressureStrategy.LATEST)
            }
    }

    /**
     * 找到时间最长的录音文件
     */
    private fun findMaxDurationVoice(callRecordInfo: CallRecordInfo) {
        // Chooses the recording with the longest whole-second duration among existing files. If no
        // file has a positive duration, it falls back to the last entry. It writes a duration on
        // each checked voice, and on the record it sets the duration, the path, or the unrecorded
        // status.
        val recordVoiceList = callRecordInfo.recordVoiceList
        if (!recordVoiceList.isNullOrEmpty()) {
            var voiceItem: CallRecordVoice? = null
            var duration = 0L
            // Entries with an empty path or a missing file are skipped and keep their old
            // duration.
            recordVoiceList.forEach {
                val nativeFullPath = it.nativeFullPath
                if (nativeFullPath.isNullOrEmpty()) {
                    return@forEach
                }
                if (!File(it.nativeFullPath).exists()) {
                    return@forEach
                }
                var mmr: MediaMetadataRetriever? = null
                try {
                    mmr = MediaMetadataRetriever()
                    mmr.setDataSource(it.nativeFullPath)
                    // METADATA_KEY_DURATION is given in milliseconds as text; a missing or
                    // non-numeric value counts as 0.
                    val dur: Long = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
                    // Integer division truncates, so 1500 ms becomes 1 s and 900 ms becomes 0 s; a
                    // 0 result cannot be chosen.
                    val du = dur / 1000
                    it.duration = du
                    if (du > 0) {
                        // Using greater-or-equal means that, on a tie, the later file wins; with
                        // 45 s and 45 s, the second one is picked.
                        if (du >= duration) {
                            voiceItem = it
                            duration = du
                        }
                    }
                    // Released only on the success path; the catch block releases it in its
                    // finally.
                    mmr.release()
                } catch (e: Throwable) {
                    try {
                        RemoteLogWrapper.logE(
                            "CallRecordTask",
                            "findMaxDurationVoice e：${e.message}  callRecordInfo:{${WJSON.toJSONString(callRecordInfo)}}"
                        )
                    } finally {
                        mmr?.release()
                    }
                }
            }
            // When no file gave a positive duration, the last entry becomes the fallback.
            if (voiceItem == null) {
                voiceItem = recordVoiceList.last()
            }
            // A duration already set on the record is kept; only a 0 is replaced. A 0 duration
            // with no usable file marks the call as unrecorded.
            if (callRecordInfo.duration == 0L) {
                callRecordInfo.duration = duration
                if (duration == 0L) {
                    callRecordInfo.recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_UNRECORD
                }
            }
            // The path is set only when the record has a positive duration. For example, a 0
            // duration with all files unreadable leaves nativeFullPath unchanged.
            if (callRecordInfo.duration > 0L) {
                callRecordInfo.nativeFullPath = voiceItem!!.nativeFullPath
            }
        }
    }

    /**
     * 当前是否重复在队列中
     */
    private fun isCallRecordInfoUploading(callRecordInfo: CallRecordInfo): Boolean {
        // The list is created lazily by whichever of this method and addUploading runs first.
        if (cacheUploadingList == null) {
            cacheUploadingList = CopyOnWriteArrayList()
        }
        cacheUploadingList?.let {
            if (it.isNullOrEmpty()) {
                return false
            }
            // Entries are matched by callId only; entries with a null or empty callId never match
            // anything.
            for (i in it.indices) {
                val callId = it[i].callId
                if (callId.isNullOrEmpty()) {
                    continue
                }
                if (callId == callRecordInfo.callId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断数据是否重复
     */
    private fun addUploading(callRecordInfo: CallRecordInfo): Boolean {
        // Returns true when the record was added and false when its callId is already in flight;
        // mutilUploadAssign and doRequestListFlowable use this to drop duplicates.
        if (cacheUploadingList == null) {
            cacheUploadingList = CopyOnWriteArrayList()
        }
        // The check and the add are two separate steps, not one atomic action.
        val isCallRecordInfoUploading = isCallRecordInfoUploading(callRecordInfo)
        if (!isCallRecordInfoUploading) {
            cacheUploadingList?.add(callRecordInfo)
            return true
        }
        return false
    }

    /**
     * remove uses equals on the record object, not callId, so only that entry is removed.
     */
    private fun removeUploading(callRecordInfo: CallRecordInfo) {
        cacheUploadingList?.remove(callRecordInfo)
    }

    private fun removeListUploading(callRecordInfoList: List<CallRecordInfo>) {
        callRecordInfoList.forEach {
            removeUploading(it)
        }
    }

    /**
     * Fetches the current page of five waiting records for this device and keeps those that can go
     * ahead. The accepted records replace cacheAutoUploadingList, which the loop reads to decide
     * whether to page on.
     */
    private fun doRequestListFlowable(): Flowable<CallRecordInfo> {
        val deviceId = DeviceIdUtil.get()
        return callCenterV2NetApi
            .getUploadManageList(deviceId, "1", toUploadListPageNum, 5)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .flatMap { response ->
                val list: List<CallRecordInfo> = response.data?.recordList?.list ?: ArrayList()
                //上传录音文件路径有无效的路径
                val callRecordInfoArrayList = ArrayList<CallRecordInfo>()
                if (!list.isNullOrEmpty()) {
                    list.forEach {
                        // A path that has failed too often, as judged by CallCenterSDK2, is
                        // skipped for this round without being added to the in-flight list.
                        if (CallCenterSDK2.getInstance().checkPathErrorCount(it.nativeFullPath)) {
                            // 路径错误次数校验未通过，跳过本次上传
                            return@forEach
                        }
                        // Records already uploading elsewhere are skipped; the ones that pass have
                        // now been added to the in-flight list.
                        if (!addUploading(it)) {
                            return@forEach
                        }
                        it.IMEI = it.IMEI ?: DeviceIdUtil.get()
                        callRecordInfoArrayList.add(it)
                    }
                }
                // A page where every record was skipped leaves this list empty, which ends paging
                // just like an empty page.
                cacheAutoUploadingList = CopyOnWriteArrayList()
                cacheAutoUploadingList?.addAll(callRecordInfoArrayList)
                Flowable.fromArray(*callRecordInfoArrayList.toTypedArray())
            }
    }

    /**
     * Decides whether the upload may start. On refusal it reports through the listener and returns
     * false, which ends the caller's stream empty.
     */
    private fun canUploadPredicate(
        callRecordInfo: CallRecordInfo,
        nativeFullPath: String,
        networkType: String?,
        uploadListener: IUploadListener
    ): Boolean {
        var flag = true
        //判断是否是Wifi网络，否则自动上传肯定不行
        if (networkType == NETWORK_TYPE_WIFI) {
            // The network check applies only when the caller chose WIFI: it fails when the device
            // is off Wi-Fi and auto upload is disabled.
            if (!CallCenterSDK2.getInstance().isWifi()) {
                //当前不是wifi环境判断无线网络的情况
                //继续判断手动上传的是否允许使用非wifi网络情况
                if (!CallCenterSDK2.getInstance().canAutoUpload()) {
                    uploadListener.onError(RuntimeException("非WIFI网络环境且自动上传未开启,上传中断"))
                    flag = false
                }
            }
        }
        if (flag) {
            // A missing file marks the record as a match error, clears its voice list and starts
            // one immediate search for the recording.
            if (!File(nativeFullPath).exists()) {
                uploadListener.onError(FileNotFoundException("录音文件未找到"))
                callRecordInfo.recordUploadStatus = CallRecordInfo.CALL_RECORD_STATUS_MATCH_ERROR
                callRecordInfo.recordVoiceList = null
                // The -1 count means a single attempt with no delay and no retries.
                tryPollFindRecordFile(callRecordInfo, -1)
                flag = false
            }
        }
        return flag
    }

    /**
     * 上传单条数据到文件中心流程
     * networkType 为 WIFI 时，非wifi网络且未开启自动上传则中断上传
     */
    private fun doMuilUploadFlowable(
        callRecordInfo: CallRecordInfo,
        networkType: String? = null
    ): Flowable<CallRecordInfo> {
        // 将单条数据上传到文件中心
        if (callRecordInfo.nativeFullPath.isNullOrEmpty()) {
            // Without a path, the record passes straight through with no upload.
            return Flowable.just(callRecordInfo)
        }
        // The listener works on a separate voice object that carries the same path.
        val voice = CallRecordVoice()
        voice.nativeFullPath = callRecordInfo.nativeFullPath
        val voicePath = voice.nativeFullPath.toString()
        val uploadListener = CallRecordUploadListener(callRecordInfo, voice)
        // takeWhile on a single seed item acts as a gate: a false result completes the stream
        // without emitting, so nothing after it runs.
        return Flowable.just("")
            .takeWhile {
                canUploadPredicate(callRecordInfo, voicePath, networkType, uploadListener)
            }
            .doOnSubscribe {
                CallCenterSDK2.getInstance().log(
                    "开始上传录音：${WJSON.toJSONString(callRecordInfo, true)} " +
                            "currentThread: ${Thread.currentThread().name} queueIsIdle: ${queueIsIdle()}"
                )
            }
            .doOnNext {
                // Reads the file size only for the log entry.
                val fileSize = File(callRecordInfo.nativeFullPath).let {
                    it.length()
                }
                RemoteLogWrapper.logE("CallRecordTask-upload:${callRecordInfo.callId}", "fileSize：$fileSize")
            }
            .flatMap {
                //判断格式是否为mkv
                if (!voicePath.endsWith(".mkv")) {
                    Flowable.just(voicePath)
                } else {
                    // .mkv recordings are converted first, and the path that the conversion emits
                    // is the one uploaded.
                    crmUploadClient.convertFlowable(voicePath)
                }
            }
            .flatMap { voicePath ->
                //上传文件
                crmUploadClient.uploadMediaCenterFlowable(voicePath, uploadListener, Schedulers.newThread())
            }
            .onErrorReturn {
                // Conversion or upload errors become a response with errcode -101, so the failure
                // is cached below instead of ending the stream with an error.
                RemoteLogWrapper.logE(
                    "CallRecordTask-upload:${callRecordInfo.callId}",
                    "exception:${it.message}  callRecordInfo:${WJSON.toJSONString(callRecordInfo)} "
                )
                // The -101 code fails the errcode 0 check below, so the path is cached as an error
                // and the record is not passed on.
                val response = BaseResponse<String>()
                response.errcode = -101;
                response
            }
            .doOnNext { response ->
                if (response.errcode != 0L) {
                    //如果上传文件失败
                    CallCenterSDK2.getInstance().cacheErrorPath(voice.nativeFullPath)
                } else {
                    //上传文件成功
                    CallCenterSDK2.getInstance().cachePath(voice.nativeFullPath)
                    //记录保存录音文件地址
                    callRecordInfo.recordUrl = response.data
                }
                // Logs every result, success or failure, together with the record's state after
                // recordUrl was set.
                RemoteLogWrapper.logE("CallRecordTask-upload:${callRecordInfo.callId}", "上传到媒体中心 callRecordInfo:${WJSON.toJSONString(callRecordInfo)} base response:${WJSON.toJSONString(response)}")
            }
            // A failed media upload is not passed on, so it is never reported as uploaded.
            .filter { it.errcode == 0L }
            .flatMap {
                //继续发送通话记录
                Flowable.create<CallRecordInfo>({ emitter ->
                    emitter.onNext(callRecordInfo)
                    emitter.onComplete()
                }, BackpressureStrategy.LATEST)
            }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }
}
