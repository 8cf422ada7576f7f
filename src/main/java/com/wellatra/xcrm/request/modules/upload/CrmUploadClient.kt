/*
 * Sends files to the CRM backend or the media center SDK, exposing each upload as a Flowable. The
 * three server uploads follow one path: the payload string goes under the "data" key, the current
 * login's identifiers and token are added as form fields, a CommonClient runs the request, and the
 * raw string body is parsed into a BaseResponse of UploadResponseInfo. convertFlowable and
 * uploadMediaCenterFlowable turn callback-based converter and SDK APIs into streams that emit at
 * most one item. An optional IUploadListener receives end, progress and error events alongside the
 * stream.
 */
package com.wellatra.xcrm.request.modules.upload

import android.arch.lifecycle.LifecycleOwner
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.rxnetwork.adapter.call.WResult
import com.wellatra.library.groups.rxnetwork.common.CommonClient
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.rxnetwork.upload.IUploadListener
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.voice.converter.VoiceConverter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.media.MCManager
import com.wellatra.media.req.RiskReq
import com.wellatra.media.resp.FileInfoResp
import com.wellatra.media.upload.MCCallback
import com.wellatra.media.upload.MCUploadHelper
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.uploadresponse.UploadResponseInfo
import com.wellatra.xcrm.request.NetworkClientManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import retrofit2.Response
import java.io.File
import java.util.IdentityHashMap

class CrmUploadClient(var lifecycleOwner: LifecycleOwner?) {

    private val CALL_CENTER_UPLOAD_URL = "/zq/crm/api/app/callCenter/uploadMobileRecord"
    private val UPLOAD_URL = "/zq/crm/api/app/upload/fileImgUpload"
    private val UPLOAD_VOICE_URL = "/zq/crm/api/app/fileImgUpload"
    private lateinit var iLoginInfo: ILoginInfo
    /**
     * Reads lifecycleOwner once, at construction, so reassigning the property later does not
     * affect this client.
     */
    private val commonClient = CommonClient(NetworkClientManager.instance.networkClient, lifecycleOwner)
    /**
     * Built on first access, so it uses whatever lifecycleOwner holds at that moment, together
     * with the separate upload network client.
     */
    private val uploadClient by lazy { CommonClient(NetworkClientManager.instance.uploadNetClient, this.lifecycleOwner) }
    /**
     * Per-instance flag, so every new CrmUploadClient initialises the media SDK again on its first
     * media center upload.
     */
    private var isMediaSdkInit = false

    init {
        // Resolved once when the client is created; each upload asks it for the current login, so
        // a later login is still picked up.
        iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    }

    fun upload(imgFileMap: String): Flowable<BaseResponse<UploadResponseInfo>> {

        val files = HashMap<String, String>()
        val file = IdentityHashMap<String, String>()
        // The payload string is sent as the value of the single "data" entry.
        file["data"] = imgFileMap
        val record = HashMap<String, String>()
        val loginInfo = iLoginInfo.getLoginInfo()
        // Each identifier is added only when present; with no login, the record goes out empty and
        // the request is still sent.
        if (loginInfo != null) {
            loginInfo.pid?.run { record.put("pid", this.toString()) }
            loginInfo.accountId?.run { record.put("accountId", this.toString()) }
            loginInfo.token?.let { record.put("token", it) }
        }
        return commonClient.uploadImgString(UPLOAD_URL, files, file, record)
                .flatMap { t: WResult<String> ->
                    Flowable.just(t.response()?.body().let {
                        // The anonymous WTypeReference subclass keeps the generic type so that
                        // WJSON can build a BaseResponse<UploadResponseInfo>. A null body makes
                        // the String cast throw inside flatMap, and RxJava delivers that as
                        // onError.
                        WJSON.parseObject(it as String,
                                object : WTypeReference<BaseResponse<UploadResponseInfo>>() {}.getType()
                        )
                    })
                }
    }


    fun uploadVoice(imgFileMap: String, changeLogId: String?):
            Flowable<BaseResponse<UploadResponseInfo>> {

        val files = HashMap<String, String>()
        val file = IdentityHashMap<String, String>()
        file["data"] = imgFileMap
        val record = HashMap<String, String>()
        val loginInfo = iLoginInfo.getLoginInfo()
        if (loginInfo != null) {
            loginInfo.pid?.run { record.put("pid", this.toString()) }
            loginInfo.accountId?.run { record.put("accountId", this.toString()) }
            loginInfo.token?.let { record.put("token", it) }
        }
        return commonClient.uploadString(UPLOAD_URL, files, file, record, "audio/*")
                .flatMap { t: WResult<String> ->
                    Flowable.just(t.response()?.body().let {
                        WJSON.parseObject(it as String, object : WTypeReference<BaseResponse<UploadResponseInfo>>() {}.getType())
                    })
                }
    }

    fun uploadMediaFlowable(imgFileMap: String, paramMap: HashMap<String, String>? = null,
                            uploadListener: IUploadListener? = null, scheduler: Scheduler? = null):
            Flowable<BaseResponse<UploadResponseInfo>> {

        val files = HashMap<String, String>()
        val file = IdentityHashMap<String, String>()
        file["data"] = imgFileMap
        // A paramMap that is passed in is filled in place, so the caller's map ends up holding
        // pid, userWid, accountId and token as well.
        val record = paramMap ?: HashMap()
        val loginInfo = iLoginInfo.getLoginInfo()
        if (loginInfo != null) {
            loginInfo.pid?.run { record.put("pid", this.toString()) }
            // Unlike the other two server uploads, this one also sends userWid.
            loginInfo.userWid?.run { record.put("userWid", this.toString()) }
            loginInfo.accountId?.run { record.put("accountId", this.toString()) }
            loginInfo.token?.let { record.put("token", it.toString()) }
        }
        return commonClient.uploadFlowable(UPLOAD_URL, files, file, record, "audio/*", uploadListener, 0, scheduler)
                .flatMap { t: WResult<String> ->
                    uploadListener?.onEndUpload(t)
                    // The listener sees the raw WResult before parsing, so it is told the upload
                    // ended even if parsing then fails.
                    Flowable.just(WJSON.parseObject<BaseResponse<UploadResponseInfo>>(t.response()?.body(), object : WTypeReference<BaseResponse<UploadResponseInfo>>() {}.getType()))
                }.doOnError {
                    // Because this comes after flatMap, both network errors and parse errors reach
                    // the listener.
                    uploadListener?.onError(it)
                }
    }


    /**
     * Emits the absolute path of the MP3 once, on success, and completes.
     */
    fun convertFlowable(path: String): Flowable<String> {
        val converter = VoiceConverter(path)
        // convert is called inside the create block, so a conversion runs for each subscription
        // rather than when the method is called.
        return Flowable.create<String>({ emitter ->
            converter.convert(VoiceConverter.AudioFormat.MP3, object : VoiceConverter.IConvertCallback {
                override fun onSuccess(convertedFile: File) {
                    super.onSuccess(convertedFile)
                    log("covert success:${convertedFile.absolutePath}")
                    emitter.onNext(convertedFile.absolutePath)
                    emitter.onComplete()
                }

                override fun onFailure(error: Throwable) {
                    super.onFailure(error)
                    log("covert fail:${error.message}")
                    // A failed conversion ends the stream with the error, unlike a failed media
                    // center upload.
                    emitter.onError(error)
                }
            })
        }, BackpressureStrategy.LATEST)
    }


    fun uploadMediaCenterFlowable(filePath: String, uploadListener: IUploadListener? = null,
                                  scheduler: Scheduler? = null):
            Flowable<BaseResponse<String>> {
        // The media center SDK is initialised once per client
        if (!isMediaSdkInit) {
            // Takes the application from ApplicationWrapper, so the wrapper must be ready before
            // the first media center upload.
            MCManager.getInstance().init(ApplicationWrapper.getAInstance().application, "<MEDIA_CENTER_APP_ID>")
            isMediaSdkInit = true
        }
        // Both outcomes are sent with onNext, then the stream completes. A failure does not end
        // the stream as an error: it arrives as a response with errcode 110 and the message in
        // data.
        return Flowable.create<BaseResponse<String>>({ emitter ->
            MCUploadHelper.uploadAudio(filePath, RiskReq(), object : MCCallback {

                override fun onFail(code: String, errorMsg: String) {
                    log("  onFail :${errorMsg}")
                    // The listener gets only the message, wrapped in a Throwable; the SDK's code
                    // argument is not passed on.
                    uploadListener?.onError(Throwable(errorMsg))
                    var errorResponse = BaseResponse<String>()
                    errorResponse.errcode = 110
                    errorResponse.data = errorMsg
                    emitter.onNext(errorResponse)
                    emitter.onComplete()
                }

                override fun onSuccess(fileInfo: FileInfoResp) {
                    log(" update success :${WJSON.toJSONString(fileInfo)}")
                    var successResponse = BaseResponse<String>()
                    successResponse.errcode = 0
                    successResponse.data = fileInfo.url
                    // Wraps the serialised success response in a Retrofit Response so that
                    // onEndUpload gets the same WResult shape as the server uploads.
                    val response = Response.success(WJSON.toJSONString(successResponse))
                    uploadListener?.onEndUpload(WResult.response(response))
                    emitter.onNext(successResponse)
                    emitter.onComplete()
                }

                override fun onProgress(total: Long, current: Long, progress: Int) {
                    log("progress:${progress}   current:${current}  total:${total}  thread:${Thread.currentThread().name}")
                    // Turns the percentage into a fraction: a progress of 45 becomes 0.45f, sent
                    // along with the SDK's total.
                    uploadListener?.onProgress(progress * 0.01f, total)

                }

            })
        }, BackpressureStrategy.LATEST)
    }

    fun log(msg: String) {
        // Prefixes every message with the class name so these lines can be filtered in the log.
        L.d("CrmUploadClient:$msg")
    }

}
