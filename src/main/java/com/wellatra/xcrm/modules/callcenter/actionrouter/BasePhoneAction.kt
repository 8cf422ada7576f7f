/*
 * Implements a router action that loads a contact list for a phone action and shows it as a
 * selectable dialog, then hands the picked contact to a subclass through onItemClick. doAction
 * attaches a one-shot observer to showDialogLiveData, tied to the caller's lifecycle, and takes
 * the UI-event LiveData from extMap. It then calls requestContactList, which tags the "param" JSON
 * with getPhoneActionType and fetches the list. A successful response is posted as
 * DialogParamData, and the observer passes it to showDialog. Protected helpers offer three dial
 * paths: a system call with permission and phone-state tracking, a route to a PC-side call, and a
 * route to the call-center window.
 */
package com.wellatra.xcrm.modules.callcenter.actionrouter

import android.Manifest
import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.library.groups.common.util.PhoneUtil
import com.wellatra.library.groups.html.Html
import com.wellatra.library.groups.imageloader.core.ImageLoader
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.xcrm.common.route.RouteParamUtil
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.common.util.StatisticsUtil
import com.wellatra.xcrm.common.view.dialog.SingleSelectListDialog
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.model.ContactContentInfo
import com.wellatra.xcrm.model.ContactInfo
import com.wellatra.xcrm.model.ContactInfoData
import com.wellatra.xcrm.model.SMSContactsPhoneInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import com.wellatra.xcrm.module_mvpvm.frame.base.adapter.BaseDataBindingAdapter
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.ActivityEvent
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.UIEvent
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.ContactInfoListAdapter
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateManager
import com.wellatra.xcrm.modules.callcenter.rxbus.PhoneStateEventRxCallback
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.modules.client.ClientNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView

import java.net.URLEncoder
import java.util.HashMap

abstract class BasePhoneAction : IWRouterAction, GenericLifecycleObserver {

    /**
     * UI-event channel from the host; it is null when extMap has no "uiEventLiveData" entry or
     * holds another type, and then progress show and dismiss events are simply skipped through the
     * safe calls.
     */
    protected var mMutableLiveData: MutableLiveData<UIEvent>? = null
    /**
     * Carries one response from requestContactList to showDialog; its observer removes itself
     * after the first value, so each doAction yields at most one dialog.
     */
    protected var showDialogLiveData: MutableLiveData<DialogParamData> = MutableLiveData()
    /**
     * Both network APIs are created when the action is constructed, with this action passed to the
     * adapter, so every subclass instance has its own.
     */
    protected var clientNetApi: ClientNetApi = NetRepositoryAdapter.create(ClientNetApi::class.java,this)
    protected var callCenterNetApi: CallCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java,this)
    protected var iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)

    /**
     * Requires both a context and a bundle; if either is null, nothing is registered or requested.
     */
    override fun doAction(context: Context?, bundle: Bundle?, extMap: HashMap<String, Any>) {
        if (context == null || bundle == null) return
        //注册SHOW_DIALOG监听
        registerShowDialog(context)
        //获取UiEvent LiveData
        mMutableLiveData = extMap["uiEventLiveData"] as? MutableLiveData<UIEvent>
        //发起联系人列表请求
        requestContactList(context, bundle)
    }

    /**
     * 注册SHOW_DIALOG监听
     */
    protected fun registerShowDialog(context: Context) {
        // The cast requires the context to be a LifecycleOwner (for example an activity); any
        // other Context throws ClassCastException here, before any request is made.
        showDialogLiveData.observe(
            context as LifecycleOwner,
            object : Observer<DialogParamData> {
                override fun onChanged(t: DialogParamData?) {
                    t?.apply {
                        showDialog(this.context, this.paramObj, this.contactInfoList, this.contentText)
                    }
                    // Removing the observer inside onChanged makes it one-shot, even when t is
                    // null and no dialog is shown.
                    showDialogLiveData.removeObserver(this)
                }
            })
    }

    /**
     * 发起联系人列表请求
     */
    protected open fun requestContactList(context: Context, bundle: Bundle) {
        // If "param" is missing or does not parse to an object, the whole request is skipped and
        // no progress dialog appears.
        RouteParamUtil.parseWJSONObject(bundle.getString("param"))?.let {
            // The progress shown here is dismissed in onFinish, which runs on success and failure
            // alike, so it always ends.
            mMutableLiveData?.value = ActivityEvent.event(UIEvent.SHOW_PROGRESS_DIALOG)
            // This mutates the parsed object, and that same object later reaches onItemClick as
            // pObj, so subclasses see the type value inside it.
            it["type"] = getPhoneActionType()
            clientNetApi.getContactlist(it)
                .subscribe(object :
                    NetworkResponseSubscriber<BaseResponse<ContactInfoData>>() {
                    override fun onSuccess(t: BaseResponse<ContactInfoData>) {
                        super.onSuccess(t)
                        // Posting here triggers the observer from registerShowDialog, which
                        // forwards the original context, the tagged param object, the list and the
                        // optional header text to showDialog.
                        showDialogLiveData.value =
                            DialogParamData(context, it, t.data.list, t.data.contentText)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        mMutableLiveData?.value = ActivityEvent.event(UIEvent.DISMISS_PROGRESS_DIALOG)
                    }
                })
        }
    }

    protected open fun requestContactsPhone(
        param: WJSONObject,
        iContactsPhoneListener: IContactsPhoneListener
    ) {
        // Fetches the phone numbers for the given parameters and passes the response's data list
        // to the listener only on success; nothing is reported on failure.
        clientNetApi.getContactsPhone(param).subscribe(object :
            NetworkResponseSubscriber<BaseResponse<List<SMSContactsPhoneInfo>>>() {
            override fun onSuccess(t: BaseResponse<List<SMSContactsPhoneInfo>>) {
                super.onSuccess(t)
                iContactsPhoneListener.getRequestData(t.data)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * 展示对话框
     */
    protected open fun showDialog(
        context: Context,
        pObj: WJSONObject,
        contactInfoList: List<ContactInfo>?,
        contentText: ContactContentInfo?
    ) {
        // An empty, non-null list ends here without a dialog.
        if ((contactInfoList != null && contactInfoList.isEmpty())) return
        PrepareContext.prepare {
            // The dialog is built on the current top context rather than the context passed in,
            // and nothing is shown when there is no top context.
            ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext?.apply topContext@{
                val itemHeight: Int = DensityUtil.dp2px(74f)
                // The height is 74dp per contact plus 50dp for the header. For example, 3 contacts
                // with a header give 3×74 + 50 = 272dp in pixels, and the result is capped at 83%
                // of the screen height (1660px on a 2000px screen).
                var totalHeight = itemHeight * contactInfoList!!.size
                if (contentText != null) {
                    totalHeight += DensityUtil.dp2px(50f)
                }
                var maxHeight = (DensityUtil.getScreenHeight() * 0.83f).toInt()
                if (totalHeight > maxHeight) totalHeight = maxHeight
                val simpleListDialog =
                    SingleSelectListDialog(
                        this,
                        totalHeight
                    )
                simpleListDialog.showHiddenCancelBtn(true)
                val contactInfoListAdapter = ContactInfoListAdapter()
                var dataList = contactInfoListAdapter.dataList
                dataList.addAll(contactInfoList)
                contactInfoListAdapter.onItemClickListener =
                    object : BaseDataBindingAdapter.OnItemClickListener {
                        override fun onItemClick(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                            // The dialog is dismissed before the subclass callback runs, so any UI
                            // that onItemClick opens does not stack on the list.
                            simpleListDialog.dismiss()
                            ForwardDialogSupport.dismissDialogContext(simpleListDialog)
                            // The contact is read from the adapter's own dataList at the clicked
                            // position, together with the top context and the tagged request
                            // param.
                            this@BasePhoneAction.onItemClick(this@topContext, contactInfoListAdapter.dataList[pos], pObj)
                        }
                    }
                val recyclerView = simpleListDialog.recyclerView
                recyclerView?.apply {
                    this.setPadding(0, 0, 0, 0)
                    // An existing header is cleared first, and a new one is set only when
                    // getHeaderView returns a view, which happens only when contentText is
                    // non-null.
                    if (this.headerView != null) {
                        this.removeHeaderView()
                    }
                    var view = getHeaderView(this@topContext, contentText)
                    if (view != null) this.headerView = view
                }
                simpleListDialog.setAdapter(contactInfoListAdapter)
                simpleListDialog.setOnDismissListener { ForwardDialogSupport.dismissDialogContext(simpleListDialog) }
                simpleListDialog.show()
            }
        }
    }

    /**
     * 联系人列表的头部提示视图，contentText 为空时返回 null
     */
    fun getHeaderView(context: Context, contentText: ContactContentInfo?): View? {
        // Returns null when contentText is null. Any exception while filling the view is caught
        // below, and the inflated view is still returned, possibly only partly set up.
        var view = contentText?.let {
            LayoutInflater.from(context).inflate(R.layout.layout_phone_list_header, null).apply {
                try {
                    if (layoutParams == null) this.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The width is forced to the screen width and the height to 50dp, which
                    // matches the 50dp that showDialog adds to the dialog height for the header.
                    this.layoutParams.width = DensityUtil.getScreenWidth()
                    this.layoutParams.height = DensityUtil.dp2px(50f)
                    var rootView = findViewById<LinearLayout>(R.id.headerRootView)
                    var bcolor = contentText.backgroundColor
                    // Falls back to a fixed light color when backgroundColor is null or empty; a
                    // value that Color.parseColor rejects throws and lands in the catch below.
                    rootView.setBackgroundColor(
                        Color.parseColor(
                            if (bcolor == null || bcolor.isEmpty()) "#F4F7FF"
                            else contentText.backgroundColor
                        )
                    )
                    //注册事件
                    rootView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            // The statistics tap is recorded on every click, even when there is no
                            // route to open.
                            StatisticsUtil.tap(context, "_callphone_dxws", "buy_dxws",
                                    Pair<String, Any>("action_field", "购买智呼助手意向"));
                            // Navigation happens only when route is non-null and non-empty.
                            contentText.route?.apply {
                                if (this.isNotEmpty()) {
                                    WRouter.getInstance().build((contentText.route)).navigation()
                                }
                            }
                        }
                    })
                    // The icon is loaded only when a URL is present; otherwise the layout's own
                    // logoIcon content stays.
                    val str = contentText.routeIconUrl
                    str?.apply {
                        ImageLoader.getInstance().displayImage(str, findViewById<ImageView>(R.id.logoIcon), null)
                    }
                    var contentTextView: TextView = findViewById(R.id.contentDesc)
                    // callProtectMessage is rendered as HTML, so markup from the server controls
                    // the styling of the text.
                    contentTextView.text = Html.fromHtml(contentText.callProtectMessage, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return view
    }

    /**
     * 选择联系人item点击事件
     */
    abstract fun onItemClick(context: Context, contactInfo: ContactInfo, pObj: WJSONObject)

    /**
     * With a null contact or an empty msg, the callback runs at once. Otherwise a risk alert is
     * shown and the callback is not run on that path. While the shared isDialogShow flag is set,
     * any further alert is skipped.
     */
    private fun riskInterception(contactInfo: ContactInfo?, callBack: Runnable?) {
        contactInfo?.apply {
            if (this.msg.isNullOrEmpty()) {
                callBack?.run()
            } else {
                val topActivity: ShadowActivity?= ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
                topActivity?.let {
                    if (!isDialogShow){
                        isDialogShow = true
                        val riskDialog = UIAlertDialog(it)
                        // Falls back to a default title when the contact's title is null.
                        riskDialog.title(this@apply.title?:"温馨提示")
                        riskDialog.message(this@apply.msg)
                        riskDialog.leftButton(UIAlertDialog.ButtonStyle())
                        val confirmButton =  UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone().apply {
                            txt = "我知道了"
                            onClick = View.OnClickListener { riskDialog.dismiss() }
                        }
                        riskDialog.rightButton(confirmButton)
                        // Clears the shared flag on every dismissal, whether by either button or
                        // by cancelling, so later alerts can appear.
                        riskDialog.setOnDismissListener { isDialogShow = false }
                        riskDialog.show()
                    }
                }
            }
        } ?: callBack?.run()
    }

    @Deprecated(message = "")
    protected fun doSystemCallPhone(context: Context, contactInfo: ContactInfo, pObj: WJSONObject) {
        // 监听 Activity 销毁掉，销毁电话状态
        (context as LifecycleOwner).run {
            // Removing before adding keeps a single registration of this action on the context's
            // lifecycle across repeated calls, so ON_DESTROY reaches onStateChanged and releases
            // PhoneStateManager.
            lifecycle.removeObserver(this@BasePhoneAction)
            lifecycle.addObserver(this@BasePhoneAction)
        }
        APermission.getInstance()
            .checkAndRequestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                object : ICheckRequestPermissionsListener {

                    override fun onPermissionGranted(permissions: Array<String>) {
                        // Phone-state listening is registered on the main thread before dialing,
                        // so the call's state changes are already observed when PhoneUtil starts
                        // the call. It is tagged "system" and carries pObj.
                        PhoneStateManager.getInstance().registerPhoneStateEvent(
                            (context as? LifecycleOwner),
                            AndroidSchedulers.mainThread(),
                            PhoneStateEventRxCallback(
                                contactInfo.phone,
                                "system",
                                pObj
                            )
                        )
                        PhoneUtil.callPhone(contactInfo.phone)
                    }

                    override fun onPermissionShouldRationale(permissions: Array<String>) {
                        // Shows an explanation dialog on the top context whose positive button
                        // opens the app's settings page; it does not call again after the user
                        // returns.
                        PrepareContext.prepare {
                            ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext?.let {
                                val adDialog = AlertDialog.Builder(it)
                                    .setMessage("打电话需要您授权哦？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton(
                                        "去设置"
                                    ) { dg, _ ->
                                        APermission.getInstance().goToAppDetail()
                                        dg.dismiss()
                                    }
                                    .create()
                                adDialog.setOnDismissListener { ForwardDialogSupport.dismissDialogContext(adDialog) }
                                adDialog.show()
                            }
                        }
                    }

                    override fun onPermissionDenied(refusedPermissions: Array<String>) {
                    }

                }
            )
    }

    /**
     * 通过 PC 端拨打电话
     */
    @Deprecated(message = "")
    protected fun doSystemCallPhoneV2(contactInfo: ContactInfo, pObj: WJSONObject) {
        // When no login info is available, pid and userWid stay null; id and stage are null when
        // pObj lacks those keys.
        val loginInfo = iLoginInfo.getLoginInfo()
        val msg = WebSocketMsg()
        msg.pid = loginInfo?.pid
        msg.userWid = loginInfo?.userWid
        msg.id = pObj["id"]?.toString()
        msg.stage = pObj["stage"]?.toString()
        // The message is serialized to JSON and URL-encoded as UTF-8, so it can sit in the route's
        // param query value.
        WRouter.getInstance().build(
            "/action/callcenter/pccallphone?param=${
                URLEncoder.encode(
                    WJSON.toJSONString(
                        msg
                    ), "UTF-8"
                )
            }"
        ).navigation()
    }

    /**
     * 通过呼叫中心拨打电话
     */
    @Deprecated(message = "")
    protected fun doCallCenterPhone(contactInfo: ContactInfo, pObj: WJSONObject) {
        WRouter.getInstance().build(
            RoutePath.withParam(
                "/callcenter/callphonewindow", pObj.apply {
                    put("phone", contactInfo.phone)
                    put("contactName", contactInfo.contactName)
                    put("phoneStatus", CallPhoneInfo.PHONE_STATUS_CALL_OUT)
                }
            )
        ).navigation()
    }

    /**
     * Only ON_DESTROY matters; it releases PhoneStateManager, which ends the phone-state tracking
     * that doSystemCallPhone started.
     */
    override fun onStateChanged(source: LifecycleOwner?, event: Lifecycle.Event?) {
        event?.run {
            if (event == Lifecycle.Event.ON_DESTROY) {
                PhoneStateManager.getInstance().release()
            }
        }
    }

    companion object {
        /**
         * A single flag shared by every BasePhoneAction instance and subclass, so at most one risk
         * alert is open at a time across all of them.
         */
        internal var isDialogShow = false
    }

    /**
     * 电话动作类型，作为请求联系人列表的 type 参数
     */
    abstract fun getPhoneActionType(): Int

    /**
     * Built only from a successful contact-list response, where contactInfoList is the response
     * list and contentText is the optional header data.
     */
    protected class DialogParamData(
        var context: Context,
        var paramObj: WJSONObject,
        var contactInfoList: List<ContactInfo>,
        var contentText: ContactContentInfo? = null
    )

    /**
     * Callback for requestContactsPhone, invoked once with the data list from a successful
     * response.
     */
    interface IContactsPhoneListener{
        fun getRequestData(list:List<SMSContactsPhoneInfo>)
    }

}
