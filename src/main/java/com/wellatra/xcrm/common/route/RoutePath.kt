/*
 * Collects the app's route strings as compile-time constants in nested objects grouped by feature,
 * and builds routes that carry arguments. Page routes follow /module/page, tab roots sit under
 * /tab/, native actions under /action/, H5 pages under /h5/, and H5-to-native messages are mostly
 * single /native- segments. The objects hold no state. Callers refer to a constant such as
 * RoutePath.Client.DETAIL and, when arguments are needed, pass it to withParam, which appends all
 * of them as one JSON value in a query key named param. The String.addRouteParam extension reads
 * that param value back, adds one key and rebuilds the route through withParam, so both sides
 * depend on this single-key layout.
 */
package com.wellatra.xcrm.common.route

import com.wellatra.library.groups.wjson.WJSON

import java.net.URLEncoder

import kotlin.jvm.JvmStatic

/**
 * 路由路径
 *
 *
 * 规则：/模块名/页面名
 */
object RoutePath {

    @JvmStatic
    fun withParam(path: String, map: MutableMap<String, out Any>) = withParam(
        path, map as Any
    )

    /**
     * Serializes the argument with WJSON, then URL-encodes the JSON text as UTF-8 form data.
     * Braces, quotes and colons become percent escapes, and spaces become '+'. For example, if
     * WJSON writes a map of id to 5 as {"id":5}, withParam("/client/deatil", map) returns
     * /client/deatil?param=%7B%22id%22%3A5%7D. A '?' is always appended, so path must not already
     * carry a query; addRouteParam cuts its input down to the path before calling here. Every
     * argument travels inside the single param value.
     */
    @JvmStatic
    fun withParam(path: String, map: Any) = "$path?param=${URLEncoder.encode(WJSON.toJSONString(map), "UTF-8")}"

    /**
     * 启动页需包含的path路由
     */
    object Login {

        /**
         * 登录着陆页
         */
        const val INDEX = "/login/index"

        /**
         * 验证码登录页
         */
        const val VERIFICATION_CODE = "/login/verificationcode"

        /**
         * 密码登录页
         */
        const val PASSWORD_LOGIN = "/login/password"

        /**
         * 绑定手机页
         */
        const val BIND_PHONE = "/login/bindphone"
    }

    /**
     * Action paths start with /action/ rather than the /login/ prefix of the page routes in Login,
     * so the two kinds of route never share a string.
     */
    object LoginAction {
        // 用户协议等的通用隐私协议确认（Action）
        const val ACTION_PRIVACY = "/action/privacyPolicy"
    }

    /**
     * Declares no constants, so referencing RoutePath.Register yields no routes.
     */
    object Register {

    }

    /**
     * Both scan routes share the /scan/ prefix and differ only in the last segment.
     */
    object Scan {
        const val INDEX = "/scan/index"
        const val RESULT = "/scan/result"
    }

    /**
     * Page routes here use the /callcenter/ prefix. The matching actions in CallCenterAction add
     * /action/ in front, so a page and an action with a similar name stay distinct strings.
     */
    object CallCenter {
        const val PHONE_DIAL = "/callcenter/calldial"
        const val PHONE_WINDOW = "/callcenter/callphonewindow"

        // SIP 通话窗口
        const val SIP_PHONE_WINDOW_NEW = "/callcenter/sipwindow"
    }

    /**
     * Each value is a fixed /action/callcenter/ path. Callers that need arguments pass these
     * through withParam rather than adding their own query.
     */
    object CallCenterAction {
        const val ACTION_CALL_PHONE = "/action/callcenter/callphone"
        const val ACTION_CALL_PHONE_DIALOG = "/action/callcenter/callphonedialog"
        const val ACTION_CALL_CENTER_CALL_OUT = "/action/callcenter/callout"
        const val ACTION_CALL_CENTER_CALL_BOTH_WAY = "/action/callcenter/callbothway"
        /**
         * The line break is only layout; the value is one ordinary string constant.
         */
        const val ACTION_CALL_CENTER_GET_DEVICE_INFO =
                        "/action/callcenter/getdeviceinfo"
        const val ACTION_CALL_CENTER_CALL_SIP = "/action/callcenter/callsip"
        /**
         * Like the constant above, this is split over two lines for length only.
         */
        const val ACTION_CALL_CENTER_CALL_SMALL_PHONE =
                        "/action/callcenter/callsmallphone"
        const val ACTION_SMS = "/action/callcenter/sms"
                const val ACTION_PC_CALL_PHONE = "/action/callcenter/pccallphone"

        //添加Action，目前暂时应用于开启电话后开启相关引流活动
        const val ACTION_CALL_CENTER_CALL_OPEN_API = "/action/callcenter/callopenapi"
    }

    /**
     * 首页(一级Tab)
     */
    object Home {
        /**
         * 首页面
         */
        const val TAB_INDEX = "/tab/home/index"
    }

    /**
     * Declares no constants, so it contributes no routes.
     */
    object HomeAction {
    }

    /**
     * 消息(一级Tab)
     */
    object Message {
        /**
         * 首页面
         */
        const val TAB_INDEX = "/tab/message/index"

        /**
         * 消息二级列表页面
         */
        const val MSG_SECOND_LIST = "/message/secondlist"
    }

    /**
     * These actions live under /action/message/, while the pages in Message use /tab/message/ and
     * /message/, so page and action strings do not overlap.
     */
    object MessageAction {
        //刷新消消息列表
        const val ACTION_REFRESH_MSG_LIST = "/action/message/refresh"
        //查看是否登录
        const val ACTION_JUDGE_AUTH = "/action/message/judgeAuth"
    }

    /**
     * 个人(一级Tab)
     */
    object Personal {
        /**
         * 首页面
         */
        const val TAB_INDEX = "/tab/personal/index"

        /**
         * 视频播放页, 支持播放网络视频(视频、音频)的接口, 参数为视频的http路径
         */
        const val VIDEO_PLAYER = "/personal/videoplayer"

        /**
         * 设置页
         */
        const val SETTING = "/personal/setting"

        /**
         * 介绍视频列表
         */
        const val PERSONAL_INTRO_SELECT = "/personal/introvideoselect"
    }

    /**
     * ACTION_PERSONAL_INTRO_SELECT mirrors Personal.PERSONAL_INTRO_SELECT with an /action prefix.
     * The two strings differ, so the page and the action remain separate routes.
     */
    object PersonalAction{
        /**
         * Must be referenced through PersonalAction; the page constant of the same idea sits in
         * Personal with a different value.
         */
        const val ACTION_PERSONAL_INTRO_SELECT = "/action/personal/introvideoselect"
    }
    /**
     * 企业(无用户TAB)
     */
    object Enterprise {
        /**
         * 选择企业
         */
        const val CORP_SELECT = "/enterprise/select"
        const val CORP_NO_JOIN = "/enterprise/corpnojoin"
        const val CORP_SETTING_PWD = "/enterprise/corpsettingpwd"
        const val CORP_PWD_TIP = "/enterprise/corppwdtip"
        /**
         * JOIN_APPLY (/enterprise/joinapply) and APPLY_JOIN (/enterprise/applyjoin) are two
         * different strings with swapped words. Picking the wrong constant reaches the other
         * route.
         */
        const val JOIN_APPLY= "/enterprise/joinapply"
        const val CREATE = "/enterprise/create"

        //申请加入企业
        const val APPLY_JOIN = "/enterprise/applyjoin"

        //邀请协作加入列表页面
        const val INVITE_COLLEAGUES = "/enterprise/invitecolleagues"
        //二维码页面
        const val QRCODE = "/enterprise/qrcode"

        //申请记录页面
        const val APPLY_RECORD="/enterprise/applyrecord"
        // 邀请协作加入指引页面
        const val INVITE_MATE_GUIDE = "/enterprise/invitemateguide"

        //被邀请加入企业页面
        const val BE_INVITED_JOIN = "/enterprise/beinvitedjoin"

        //无团队页面
        const val SELECT_WAY = "/enterprise/selectway"

        //已创建企业
        const val CREATE_CORP_SUCCESS = "/enterprise/createsuccess"

        //已申请加入
        const val APPLY_JOIN_SUCCESS = "/enterprise/applyjoinsuccess"

        //应用管理
        const val MANAGEMENT = "/enterprise/management"

        //空页面
        const val EMPTY = "/enterprise/empty"
    }

    /**
     * The action segment keeps its mixed case exactly as written (isUserExist), unlike the
     * lowercase segments in most other paths.
     */
    object EnterpriseAction{
        const val ACTION_ENTERPRISE_IS_USER_EXIST = "/action/enterprise/isUserExist"
    }
    /**
     * 应用(二级Tab)
     */
    object Application {
        /**
         * 首页面
         */
        const val TAB_INDEX = "/tab/application/index"


    }

    /**
     * INDEX uses the /main/ prefix, while STARTUP_INDEX sits under /startup/. Grouping in this
     * object does not follow the path prefix.
     */
    object Main {
        // 在进行升级检测、登录校验的首页
        const val INDEX = "/main/index"

        // 启动页
        const val STARTUP_INDEX = "/startup/index"
    }

    /**
     * These actions hang directly under /action/ with no module segment. ACTION_DAILY_POSTER is
     * the only one here with two segments after it.
     */
    object MainAction {
        const val ACTION_CUSTOMER_SERVICE = "/action/customerservice"
        const val ACTION_DAILY_POSTER = "/action/daily/poster"
        const val ACTION_GUIDE_DIALOG = "/action/guidedialog"
        const val ACTION_JINPAI_ENTRY = "/action/jinpaientry"
        const val ACTION_JINPAI_REWARD = "/action/jinpaireward"
        const val ACTION_MGM_REWARD = "/action/mgmreward"
        const val ACTION_USER_GUIDE = "/action/userguide"
        const val ACTION_USER_PACKAGE = "/action/userpackage"
        const val ACTION_VERSION = "/action/version"
    }

    /**
     * Web页面
     */
    object Web {
        /**
         * Web.INDEX and Web.TAB_INDEX are different routes. The tab variant follows the
         * /tab/<name>/index pattern shared by Home, Message, Personal, Application and Client.
         */
        const val INDEX = "/web/index"
        const val TAB_INDEX = "/tab/web/index"
    }

    /**
     * 小助手(二级Tab)
     */
    object Assistant {
        /**
         * 首页面
         */
        const val ASSISTANT_PAGE = "/assistant/index"

        /**
         * 发送短信页面
         */
        const val SMS_SEND = "/sms/send"

    }

    /**
     * Values mix the /action/assistantclue/, /action/assistant/ and /action/sms/ prefixes, so the
     * object name, not the path, groups them.
     */
    object AssistantAction {
        // Key示例：小助手TabItem领取气泡提示
        const val ASSISTANT_CLUE_TIP = "/action/assistantclue/tip"

        //清理结果
        const val ASSISTANT_CLEAN_RESULT = "/action/assistant/cleanresult"

        //线索列表
        const val ASSISTANT_CLUE_LIST = "/action/assistant/cluelist"

        //清理气泡
        const val ASSISTANT_TIP = "/action/assistant/tip"

        /**
         * Shares its constant name with Assistant.SMS_SEND, but this value is /action/sms/send
         * against /sms/send. Callers must qualify it with AssistantAction to get the action rather
         * than the page.
         */
        const val SMS_SEND = "/action/sms/send"
    }
    /**
     * H5(以/h5/xxx来区分)
     */
    object H5 {
        /**
         * 企业支付
         */
        const val COMMON_PAY = "/h5/common/pay"

        /**
         * 企业选择
         */
        const val ENTERPRISE_CHOOSE_ZONE = "/h5/enterprise/choose-zone"

        /**
         * 企业创建
         */
        const val ENTERPRISE_COMPILE = "/h5/enterprise/compile"

        /**
         * 切换企业
         */
        const val ENTERPRISE_CHANGE_ENTERPRISE = "/h5/enterprise/change-enterprise"

        /**
         * 员工信息录入
         */
        const val ENTERPRISE_REGISTER_INFO = "/h5/treasure/enterprise-register-info"


        /**
         * 员工管理
         */
        const val ENTERPRISE_EMPLOYEE_MANAGER = "/h5/enterprise/address-book"

        /**
         * 选择员工
         */
        const val ENTERPRISE_SELECT_SRAFFS = "/h5/enterprise/select-staffs"

        /**
         * 员工信息详情
         */
        const val ENTERPRISE_STAFF_INFO_DETAIL = "/h5/enterprise/staff-info-detail"

        /**
         * 员工信息管理
         */
        const val ENTERPRISE_STAFF_INFO_MANAGE = "/h5/enterprise/staff-info-manage"

        /**
         * 订单列表
         */
        const val ORDER_LIST = "/h5/order/order-list"

        /**
         * 高效企业导入微信好友
         */
        const val ENTERPRISE_WECHAT_INTRODUCTION = "/h5/client/import-client"

        // 全国高效选择城市页面
        const val SELECT_CITY = "/h5/commonv2/select-city"

        // 高效企业选人组件
        const val STAFF_MULTI_COMPONENTS = "/h5/staff-department-components/staff-multi-select"

        /**
         * 搜索客户列表
         */
        const val SEARCH_CLIENT = "/h5/search-client/list"

        /**
         * 客户预览直播码页面
         */
        const val PRIVIEW_LIVE_CODE = "/h5/client/preview-live-code"

        /**
         * 匹配列表
         */
        const val CLIENT_TAG_EDIT_SELECT = "/h5/client/client-tag-edit-select"

        /**
         * 编辑标签
         */
        const val CLIENT_EDIT_TAG = "/h5/client/client-edit-tag"

        /**
         * 日程编辑页
         */
        const val CLIENT_PLAN = "/h5/client/plan-create-edit"

        /**
         * 新增跟进页
         */
        const val ACTION_CLIENT_FOLLOW_CREATE = "/h5/client/follow-create"

        /**
         * 外部联系人
         */
        const val EXTERNAL_CONTACK = "/h5/client/external-contact"



        /**
         * 拨打电话--个性化号码绑定
         */
        const val CALL_BIND_CUR_PHONE = "/h5/call/call-bind-phone"

        /**
         * 拨打电话--选择双向呼叫或直拨
         */
        const val CALL_CENTER_BOTH_WAY_BIND = "/h5/call/both-way-bind-phone"

        /**
         * 拨打电话--呼叫中心
         */
        const val CALL_CENTER = "/h5/call/call-center"

        /**
         * 拨打电话--SIP账号
         */
        const val SIP_ACCOUNT = "/h5/call/call-sip-account"

        // 日志模块 - 日志列表/关注列表/审批/评论
        const val DASHBORD_LIST = "/h5/dashbord/list"

        // 系统设置
        const val SYSTEM_SETTING = "/h5/system-setting/detail"

        // 系统设置-隐私设置
        const val PRIVACY_SETTING = "/h5/system-setting/privacy-setting"

        // 系统设置-隐私策略
        const val PRIVACY_POLICY = "/h5/system-setting/privacy-policy"

        // 系统设置-用户协议
        const val USER_AGREEMENT = "/h5/system-setting/user-agreement"

        // 我的-忘记密码
        const val FORGET_PASSWORD = "/h5/system-setting/forget-password"

        // 我的-个人设置详情
        const val PERSON_DETAIL = "/h5/personal-setting/detail"

        // 我的-宝箱任务首页
        const val TREASURE_HOME = "/h5/treasure/treasure-home"

        // 我的-宝箱任务完整任务列表
        const val TREASURE_LIST = "/h5/treasure/treasure-list"

        //我的-活动邀请作码的页面
        const val ACTIVITY_INVITE = "/h5/treasure/invite"

        //我的-输入邀请码的页面
        const val INVITE_CODE = "/h5/treasure/enter-invitation-code"

        //我的-我的消息
        const val MY_INFORMATIO = "/h5/information/my-information"

        //营销推介-营销推介(朋友圈帖子来源)
        const val ARTICLE_SELF = "/h5/salespush/articleSelf"
        //营销推介-编辑卡片
        const val EDIT_CARD = "/h5/salespush/cardEdit"
        //营销推介-口令页面
        const val EDIT_CARDCODE = "/h5/salespush/cardCode"

        //公司页面sms
        const val CORPORATE_WEBSITE = "/h5/sms/corporate-website"
        //公司页面：记录列表
        const val RECORD_LIST = "/h5/sms/record-list"
        //公司页面：名片海报
        const val CORD_POSTER = "/h5/sms/card-poster"

        /**
         * Lives under /h5/common/ beside COMMON_PAY. Like every H5 constant, it is a bare path
         * that gains arguments only through withParam.
         */
        const val VERSION_TIP = "/h5/common/version-tip"

        const val CLIENT_REPEAT_RESULT = "/h5/client/repeat-result"

        const val PC_PLACEHOLDER = "/h5/pc/placeholder"
        //通讯录管理
        const val CLIENT_ACTION_RULE = "/h5/client/action-rule"
        //商品管理-商品选择器
        const val PRODUCT_CHOOSE = "/h5/client-product/choose"


        /**
         * Shares the /h5/client-product/ prefix with PRODUCT_CHOOSE above; each is a complete
         * route and neither is built from the other.
         */
        const val PRODUCT_MANAGER = "/h5/client-product/manager"
        //增值服务
        const val PACKAGE_PLUG_LIST = "/h5/package-plug/list"
        /**
         * Paired with PACKAGE_PLUG_LIST; the two differ only in the last segment, list versus
         * detail.
         */
        const val PACKAGE_PLUG_DETAIL = "/h5/package-plug/detail"
        //推介管理
        const val BRIEFCASE = "/h5/briefcase/main"
        // 地图商户列表
        const val MAP_MERCHANT_LIST = "/h5/map-merchant/list"
    }
    /**
     * Its paths share the /h5/salespush/ prefix with ARTICLE_SELF, EDIT_CARD and EDIT_CARDCODE in
     * H5, yet they are kept in this separate object. The prefix alone does not tell which object a
     * sales-push route belongs to.
     */
    object H5SalesPush{
        /**
         * 营销推介-营销推介(卡片和朋友圈帖子)
         */
        const val SALES_PUSH_CARD = "/h5/salespush/card"

        /**
         * 营销推介-客户信息列表
         */
        const val SALES_PUSH_CUSTOMER_LIST = "/h5/salespush/customerList"

    }

    /**
     * Most names here are one hyphenated segment starting with /native-, unlike the /action/...
     * form of the other action objects. ACTION_WEB_SYSTEM at the end is the one entry in the
     * /action/ form.
     */
    object H5Action {
        //营销推介-选择客户分享卡片Action
        const val ACTION_CLIENT_SELECT = "/native-select-client"

        // H5加载完成 send msg 到native
        const val ACTION_H5_LOAD_SUCCESS = "/native-h5-loadsuccess"

        // WEBVIEW 选择图片
        const val SELECT_PIC = "/native-selectpic"

        // 强身份证
        const val NATIVE_CRM_ALERT_DIALOG = "/native-crm-alertdialog"

        // 获取四要素
        const val NATIVE_SIM_CARD_INFO = "/native-sim-card-info"

        // singlepicture
        const val ACTION_PRE_FILE = "/native-crm-prefile"

        /**
         * Follows the same single /native- segment form as its neighbours, with no module path.
         */
        const val NATIVE_ACTIONSHEET = "/native-actionsheet"

        /**
         * 校验tabwebview
         */
        const val ACTION_CHECK_TAB_VIEW = "/native-check-tab-webview"

        // 地址选择
        const val ADDRESS_PICKER = "/native-addresspicker"

        //执行任务（yk任务）
        const val RE_YUN_TRACK_ACTION = "/native-reYun-track"

        // APP升级
        const val NEWEST_APP_VERSION = "/native-newestappversion"

        // captcha
        const val NATIVE_CAPTCHA_DIALOG = "/native-captcha-dialog"

        // captcha
        const val NATIVE_CAPTCHA_SUCCESS = "/native-captcha-success"


        /**
         * captcha
         */
        const val NATIVE_CAPTCHA_REMOVETICKET = "/native-captcha-removeticket"

        /**
         * 自动上传录音时间戳
         */
        const val NATIVE_CALLCENTER_AUTO_UPLOAD = "/native-callcenter-auto-upload"

        /**
         * 上传录音
         */
        const val NATIVE_CALLCENTER_UPLOAD = "/native-callcenter-upload"

        /**
         * 上传录音Listener
         */
        const val NATIVE_CALLCENTER_UPLOAD_LISTENER = "/native-callcenter-upload-listener"

        /**
         * 重连
         */
        const val NATIVE_CALLCENTER_RECONNECT = "/native-callcenter-reconnect"

        // 场景一：隐私弹窗被拒绝时间判断(RoutePath.H5Action.GET_PERMISSION_INTERVAL)
        const val GET_PERMISSION_INTERVAL = "/native-permissioninterval"

        // 场景一：隐私弹窗被拒绝时候，弹框(RoutePath.H5Action.NATIVE_ENTERPRISE_PERMISSIONPROMPT)
        const val NATIVE_ENTERPRISE_PERMISSIONPROMPT = "/native-enterprise-permissionprompt"

        // 场景三：存在多个企业的时候，切换弹框(H5Action.NATIVE_PERSONAL_CHANGECORP)
        const val NATIVE_PERSONAL_CHANGECORP = "/native-personal-changecorp"

        //调整定位
        const val LOCATION_JUST = "/native-location-ajust"

        /**
         * A plain /native- segment; the name carries an ACTION_ prefix, but the value has no
         * /action/ part.
         */
        const val ACTION_RECORD_POP = "/native-recordpop"

        /*直播场景：预览图片，如果是当前客户分享，提示再去转发*/
        const val ACTION_PREVIEW_PICTURE_FOLLOW = "/native-previewpicture-follow"

        // 第一次进入手机页，针对小号为动态生成号码需要进行配置，提示弹窗
        const val NATIVE_CALLCENTER_CREATE_CLIENT_DIALOG =
            "/native-callcenter-create-client-dialog"

        // 编辑丶预览图片
        const val ACTION_PREVIEW_PICTURE_NEW = "/native-previewpicture-new"

        // 登出
        const val LOGOUT = "/native-login-logout"

        // 热门分享弹框
        const val ACTION_HOT_SHARE_DIALOG_ACTION = "/native-hot-share-dialog"

        // 用于更新Native对app隐私协议的开关操作。Boolean 类型
        const val UPDATE_PRIVACY_SWITCH_ACTION = "/native-update-privacy-switch"

        // webView 获取登录用户信息
        const val LOGIN_USER = "/native-login-user"

        // 重新更新登录态
        const val LOGIN_UPDATE_USER = "/native-login-updateuser"

        /**
         * 号码查询sip account 历史配置
         */
        const val ACTION_CALL_CENTER_SIP_ACCOUNT_RETRIEVE  = "/native-callcenter-sip-account-all"

        /**
         * 添加sip account 配置
         */
        const val ACTION_CALL_CENTER_SIP_ACCOUNT_CREATE  = "/native-callcenter-sip-account-add"

        /**
         * 删除sip account 配置
         */
        const val ACTION_CALL_CENTER_SIP_ACCOUNT_DELETE  = "/native-callcenter-sip-account-remove"

        /**
         * 修改sip account 配置
         */
        const val ACTION_CALL_CENTER_SIP_ACCOUNT_UPDATE  = "/native-callcenter-sip-account-modify"

        // 删除提示（通知H5需要刷线列表,刷新后刷新列表）
        const val ACTION_REFRESH_CLIENT_LIST = "/native-refresh-clientlist"

        // 删除提示（通知H5需要刷线列表,刷新后刷新详情页）
        const val ACTION_REFRESH_CLIENT_DETAIL = "/native-refresh-clientdetail"

        /**
         * The only value in H5Action that uses the /action/... form instead of a /native- segment.
         */
        const val ACTION_WEB_SYSTEM = "/action/web/system"

    }

    /**
     * 客户(一级Tab)
     */
    object Client {
        /**
         * 首页面
         */
        const val TAB_INDEX = "/tab/client/index"

        /**
         * 客户选择界面
         */
        const val CLIENT_SELECT = "/client/select"

        /**
         * 客户
         */
        const val CLIENT_LIST = "/client/list"

        /**
         * 详情
         */
        const val DETAIL = "/client/deatil"

        /**
         * 审阅
         */
        const val CLIENT_LOOKOVER = "/client/lookover"

        //转公海
        const val PUBLIC_SEA = "/client/publicsea"

        //客户查询
        const val CLIENT_SEARCH = "/client/search"
        /**
         * 转入转出待办列表
         */
        const val CLIENT_SELECT_SMS = "/client/select/sms"
        /**
         * 客户跨端协作，选择分组
         */
        const val CLIENT_CHOOSE_GROUP = "/client/group/choose"
        /**
         * Shares the /client/select prefix with CLIENT_SELECT and CLIENT_SELECT_SMS. Each is its
         * own complete constant, so a caller matching by exact string reaches only one of them.
         */
        const val SELECT_CLIENT_SEARCH = "/client/select/search"
        /**
         * 编辑客户
         */
        const val PAGE_DETAIL_EDIT = "/client/private/edit"
        /**
         * 关联关系联系人
         */
        const val PAGE_RELATION_CONTACTS = "/client/private/selectrelationcontacts"
        /**
         * 关联
         */
        const val PAGE_ASSOCCONTACT = "/client/private/assocContact"
        /**
         * 创建客户
         */
        const val CREATE_PAGE = "/client/private/create"
        /**
         * 创建跟进
         */
        const val CREATE_CREATEFOLLOW = "/client/private/createfollow"
        /**
         * 私海转化
         */
        const val PRIVATESEA_TRANSFORM = "/client/privateseatransform"
        /**
         * 预览图片
         */
        const val PREVIEW_PIC = "/client/pre-image"
        /*流程轨迹列表*/
        const val PAGE_PROCESS_LIST = "/page/process/list"
        /*私域客户详情动态列表*/
        const val PAGE_DETAIL_LIST = "/page/process/list"
        /*私域客户详情轨迹列表*/
        const val PAGE_TRACKS_LIST = "/page/tracks/list"
        /*销售阶段流转*/
        const val CHANGE_SALES_STAGE = "/client/salephase"
    }

    /**
     * Paths nest under /action/client/, with /private/, /publicsea/, /follow/ or /order/ segments
     * for some entries. ACTION_CHANGE_SALES_STAGE mirrors Client.CHANGE_SALES_STAGE
     * (/client/salephase) with an /action prefix.
     */
    object ClientAction {
        /**
         * 预览动作panel
         */
        const val ACTION_CREATE_DIALOG = "/action/client/createdialog"
        // 私海转公海
        const val ACTION_CLIENT_CHANGE_PUBLICSEA = "/action/client/changesea"

        // 私海放弃客户
        const val ACTION_CLIENT_GIVE_UP = "/action/client/private/giveup"

        //删除客户
        const val ACTION_CLIENT_DELETE = "/action/client/private/delete"

        //私海API加企微
        const val ACTION_CLIENT_PRIVATE_ENTERPRISEWECHAT = "/action/client/private/enterprisewechat"

        //私海取消客户协作关系
        const val ACTION_CLIENT_CANCEL = "/action/client/private/cancel"

        //删除跟进
        const val ACTION_CLIENT_FOLLOW_DELETE = "/action/client/follow/delete"

        //公海转私海 -- 公海认领/分配 后跳转
        const val ACTION_CLIENT_ASSIGN = "/action/client/publicsea/assign"

        //公海转私海 -- 分配非认领后跳转（领取数量未达上限）
        const val ACTION_CLIENT_APPLY = "/action/client/publicsea/apply"

        //新增客户协作者
        const val ACTION_CLIENT_COLLABORATOR = "/action/client/collaborator"

        //更换客户负责人
        const val ACTION_CLIENT_CHANGE_OWNER = "/action/client/private/changeowner"

        //投入计划，更新客户阶段
        const val ACTION_CLIENT_PLAN_REMIND = "/action/client/planremind"

        /*伴随交易添加订单，订单删除后弹框 销售阶段需要推低*/
        const val ACTION_CLIENT_COM_BUSINESS = "/action/client/combusiness"

        /*搜索列表判断当前是否有列表页权限*/
        const val ACTION_JUDGE_LIST_AUTH = "/action/client/judgelistauth"

        /*宝象-客户查询流转判断是否有线索权限 -- 在私海无线索权限时使用*/
        const val ACTION_CLIENT_CLUE_TIPS = "/action/client/cluetips"

        //作废交易订单
        const val ACTION_CLIENT_ORDER_NULLIFY = "/action/client/order/nullify"
        //变更客户阶段
        const val ACTION_CHANGE_SALES_STAGE = "/action/client/salephase"

        /*交易订单*/
        const val ACTION_CLIENT_TRANSACTION_ORDER = "/action/client/private/transactionorder"

        /*详情设置标签入口弹框*/
        const val ACTION_CLIENT_TAT_DETAIL = "/action/client/tagdetail"

        /**
         * Bind and unbind form a pair whose values differ only by the "un" in the last segment.
         */
        const val ACTION_CLIENT_BIND_EXTERNAL = "/action/client/bindexternal"
        /**
         * Counterpart of ACTION_CLIENT_BIND_EXTERNAL, kept as a separate constant.
         */
        const val ACTION_CLIENT_UNBIND_EXTERNAL = "/action/client/unbindexternal"

        /**
         * 长时间未跟进，更改销售阶段弹框
         */
        const val CREATE_ACTION_PROJECT_DIALOG = "/action/client/createprojectdialog"

        /**
         * 新增客户，公海分配弹框
         */
        const val CREATE_ACTION_WECHAT_SORT_DIALOG = "/action/client/createActionWechatSortDialog"
    }

    /*营销获客*/
    object CustomClueAction {
        /**
         * The short name ASSIGN is distinct from ClientAction.ACTION_CLIENT_ASSIGN, whose value is
         * /action/client/publicsea/assign. The object qualifier decides which route is meant.
         */
        const val ASSIGN = "/action/customclue/assign"
        /**
         * Uses the same /action/customclue/ prefix as ASSIGN and differs only in the last segment.
         */
        const val RECEIVE = "/action/customclue/receive"
    }


    /**
     * 通用Action路径
     */
    object CommonAction {
        /**
         * 复制内容到剪贴板
         * key: content
         */
        const val ACTION_COPY = "/action/common/copy"

        /**
         * Sits under /action/preview/ rather than /action/common/ like ACTION_COPY. It is also a
         * different string from the page route Client.PREVIEW_PIC (/client/pre-image).
         */
        const val ACTION_PREVIEW_PIC = "/action/preview/pic"
    }

    /**
     * SAAS的通用页面路径
     * 定义规则: 所有业务，按(weex、fw-module-custom、b-xcs-commom等)模块统一路径
     * 比如二维码生成、会话Chat界面等在weex和功能fw-module-custom模式中用户非常多，业务通用
     */
    object Common {
        /**
         * original可为false，true，为true则不压缩（针对IDCard添加）
         */
        const val PRE_FILE = "/common/prefile"

        /**
         * 选择资源
         * (目前用于新增客户、编辑客户中标签选择、客户跟进中标签选择)
         * param.type=source_channel
         * param.tags=[TagModel]标签集
         */
        const val TAG_SELECT = "/common/tagselect"

        /**
         * 视频播放
         * param.url
         * param.title
         * param.portrait (true: 强制竖屏, false: 强制横屏, 空: 视频大小自适应)
         */
        const val VIDEO_PLAYER = "/common/videoplayer"

        /**
         * 选择资源
         * (目前用于全国高效分享选项、底部选择弹框)
         * param.type=items
         * param.items=[ActionSheetItem]列表
         */
        const val SELECT_ITEM = "/common/selectitem"

        /**
         * 列表选择页(弹框)
         * param.type=items
         * param.items=[ActionSheetItem]列表
         */
        const val SELECT_LIST_TRANSPARENT = "/common/selectlisttransparent"

        /**
         *调整定位
         */
        const val LOCATION_AJUST = "/common/location/ajust"

        // 音频播放
        const val VIOCE_PLAYER = "/common/voiceplayer"

        /**
         * 选择图片/视频
         */
        const val IMAGE_SELECT = "/common/imageselect"

        /**
         * 选择日期
         */
        const val DATE_SELECT = "/common/dateselect"


    }

    /**
     * 拜访
     */
    object Visit {
        /**
         * Unlike the other constants, this one is named in lowercase and must be referenced
         * exactly as RoutePath.Visit.index.
         */
        const val index = "/visit/index"

        /**
         * 老的地图导航方式，需要调高德地图sdk
         */
        const val ACTION_NAVGATION = "/action/maps/direction"
    }

}
