/*
 * The work of the server stand-in (CrmServer carries it): users, businesses, contacts and the device
 * set come from server-data.json; SIP accounts, agent state and tokens, calls and call records, stage
 * logs, uploads and statistics are kept here as requests arrive. Every answer is worked out from
 * that state; paths it does not know answer 404.
 */
package com.wellatra.hoststub.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import okhttp3.MultipartReader
import okio.Buffer
import org.linphone.core.SipNetwork
import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

class CrmState(private val data: JSONObject) {

    class Reply(val status: Int, val body: JSONObject, val note: String)

    private class Agent(val user: JSONObject) {
        var state = "Offline"
        var callId: String? = null
        var push: ((String) -> Unit)? = null
    }

    val vendorHost: String = data.getString("vendorHost")
    private val signKey = data.getString("signKey")
    private val users = data.getJSONArray("users").map { it as JSONObject }
    private val businesses = data.getJSONArray("businesses").map { it as JSONObject }
    private val sipAccounts = users.associate { it.getLong("userWid") to it.getJSONArray("sipAccounts").map { a -> a as JSONObject }.toMutableList() }
    private val agents = users.filter { it.containsKey("voip") }.associate { it.getJSONObject("voip").getString("agentId") to Agent(it) }
    private val tokens = HashMap<String, String>()          // vendor token -> agentId
    private val bindCodes = HashMap<String, Long>()         // small-number bind code -> userWid
    private val abilityChecks = HashMap<Long, MutableList<Long>>()
    /** Calls and call records by callId. */
    val calls = LinkedHashMap<String, JSONObject>()
    val stageLogs = mutableListOf<JSONObject>()
    /** Uploaded files by the URL they are served under. */
    val uploads = LinkedHashMap<String, JSONObject>()
    val statistics = mutableListOf<JSONObject>()
    private var nextId = 1000L

    // SIP accounts (sip area): the SIP provider's registrar holds its users (sipProvider in
    // server-data.json); the accounts users store here register against it in the SIP engine.
    init {
        data.getJSONObject("sipProvider")?.let { p ->
            p.getJSONArray("users").map { it as JSONObject }.forEach { SipNetwork.addUser(p.getString("domain"), it.getString("account"), it.getString("password")) }
        }
    }

    // ---------------------------------------------------------------- CRM API (/zq/...)

    @Synchronized
    fun crm(path: String, contentType: String?, ticket: String?, body: Buffer): Reply {
        if (contentType?.startsWith("multipart/") == true) return crmUpload(path, contentType, body)
        val raw = body.readUtf8()
        val req = runCatching { JSON.parseObject(raw) }.getOrNull() ?: return fail(400, "request body is not JSON", raw)
        val d = req["data"] as? JSONObject ?: JSONObject()
        val note = JSON.toJSONString(req["data"])
        val sign = req.getString("sign")
        if (sign == null || md5(raw.replace(",\"sign\":\"$sign\"", "") + signKey).uppercase() != sign) {
            return fail(4500100200001, "签名校验失败", note)
        }
        val session = req.getJSONObject("session") ?: JSONObject()
        val user = users.firstOrNull { it.getLong("userWid") == session.getLong("userWid") }
        if (user == null || user.getString("token") != session.getString("token")) return fail(4500200220004, "登录已失效，请重新登录", note)
        val wid = user.getLong("userWid")
        val deviceId = req.getJSONObject("system")?.getString("deviceId")
        return when (path.removePrefix("/zq/crm/api/app")) {
            "/callCenter/getVoipInfo" -> ok(voipInfo(user), note)
            "/callCenter/matchBusiness" -> ok(matchBusiness(d.getString("objectId"), d.getString("phoneNumber")), note)
            "/callCenter/hardCall" -> calls[d.getString("callId")]?.let {
                it["midNumber"] = d.getString("midNumber"); it["midNumCall"] = d.getBoolean("midNumCall"); ok(null, note)
            } ?: fail(1003, "通话记录不存在", note)
            "/callCenter/openApi/dial" -> newCall(user, "openApi", 5, d.getString("callee"), note) { "已通过开放接口呼叫 $it" }
            "/callCenter/interact/call" -> newCall(user, "bothWay", 4, d.getString("callee"), note) { "请接听来电，接通后将自动呼叫 $it" }
            "/callCenter/callProtectNumberCheck" -> ok(protectCheck(d.getString("phoneNumber")), note)
            "/callCenter/checkAppCallAbility", "/callCenter/checkCallAbility" -> {
                val times = abilityChecks.getOrPut(wid) { mutableListOf() }
                val now = System.currentTimeMillis()
                times.removeIf { now - it > 60_000 }
                times += now
                if (ticket.isNullOrEmpty() && times.size > captchaAfterChecks) fail(4500100200011, "操作频繁，请完成验证", note)
                else ok(callTip(ability(user, d.getInteger("deviceType") ?: 3), d.getString("phone")), note)
            }
            "/callCenter/agentMakeCall" -> {
                if (!has(user, "cloudCall")) return noPermission(note)
                val agent = agents.values.firstOrNull { it.user === user } ?: return fail(1008, "未开通云呼叫坐席", note)
                val answer = makeCall(agent, d.getString("destinationNumber"))
                if (answer.getString("retCode") != OK) fail(1007, answer.getString("retMsg"), note)
                else ok(JSONObject(user.getJSONObject("voip")).fluentPut("callId", answer["callId"]), note)
            }
            "/callCenter/callStatistics/callDirectionInsert" -> record(wid, d, note, "callDirection", "phoneNumber", "deviceType", "stage")
            "/callCenter/appSip/get" -> {
                val list = sipAccounts.getValue(wid)
                val size = d.getInteger("pageSize") ?: 100
                val from = ((d.getInteger("pageNum") ?: 1) - 1) * size
                ok(JSONObject().fluentPut("list", list.drop(from).take(size)), note)
            }
            "/callCenter/appSip/config" -> sipEdit(user, note) {
                val list = sipAccounts.getValue(wid)
                if (d.getString("account").isNullOrEmpty() || d.getString("password").isNullOrEmpty()) return fail(1010, "账号和密码不能为空", note)
                if (list.any { it.getString("account") == d.getString("account") && it.getString("domain") == d.getString("domain") }) return fail(1011, "SIP账号已存在", note)
                val account = JSONObject(d).fluentPut("id", ++nextId).fluentPut("isDefault", if (list.isEmpty()) 1 else 0)
                list += account
                ok(account, note)
            }
            "/callCenter/appSip/update" -> sipEdit(user, note) {
                val account = sipAccounts.getValue(wid).firstOrNull { it.getLong("id") == d.getLong("id") } ?: return fail(1012, "SIP账号不存在", note)
                d.filterKeys { it != "id" && it != "isDefault" }.forEach { (k, v) -> account[k] = v }
                ok(account, note)
            }
            "/callCenter/appSip/delete" -> sipEdit(user, note) {
                val list = sipAccounts.getValue(wid)
                val gone = list.firstOrNull { it.getLong("id") == d.getLong("id") } ?: return fail(1012, "SIP账号不存在", note)
                list.remove(gone)
                if (gone.getIntValue("isDefault") == 1) list.firstOrNull()?.put("isDefault", 1)
                ok(true, note)
            }
            "/callCenter/appSip/default/set" -> sipEdit(user, note) {
                val list = sipAccounts.getValue(wid)
                if (list.none { it.getLong("id") == d.getLong("id") }) return fail(1012, "SIP账号不存在", note)
                list.forEach { it["isDefault"] = if (it.getLong("id") == d.getLong("id")) 1 else 0 }
                ok(null, note)
            }
            "/callCenter/getNumberLocation" -> ok(location(d.getString("number")), note)
            "/callCenter/getRecordText" -> calls[d.getString("callId")]?.let {
                if (it.getString("recordUrl") == null) ok(JSONObject().fluentPut("voiceTranslateFlag", 0).fluentPut("recordChangeMessage", "该通话没有录音"), note)
                else ok(JSONObject().fluentPut("voiceTranslateFlag", 1).fluentPut("recordChangeMessage", "录音转写中"), note)
            } ?: fail(1003, "通话记录不存在", note)
            "/fast/resource/callTool" -> ok(data.getJSONArray("callTools"), note)
            "/privatesea/upperdetails" -> business(d.getString("id"))?.let {
                ok(JSONObject().fluentPut("title", it["name"]).fluentPut("edit", true).fluentPut("isPrivate", if (d.getString("stage") == "public") 0 else 1), note)
            } ?: fail(1002, "客户不存在", note)
            "/callCenter/midNumBindCodeWithCallId" -> {
                val code = d.getString("bindCode")
                if (code == null || bindCodes[code] != wid) fail(1006, "绑定码无效", note)
                else record(wid, JSONObject(d).fluentPut("bindCode", code), note, "bindCode", "deviceType")
            }
            "/callCenter/uploadManageList" -> ok(uploadManageList(wid, d), note)
            "/callCenter/uploadMobileRecordNew" -> {
                val rec = calls[d.getString("callId")] ?: return fail(1003, "通话记录不存在", note)
                if (!uploads.containsKey(d.getString("resourceUrl"))) return fail(1005, "录音文件不存在", note)
                rec["recordUrl"] = d.getString("resourceUrl")
                rec["recordUploadStatus"] = 4
                ok(true, note)
            }
            "/callCenter/checkCallDeviceAvailable" -> ok(deviceAvailable(user, d.getInteger("callDeviceId")), note)
            "/callCenter/callLabelWithBusiness" -> business(d.getString("businessId"))?.let { ok(callLabel(it), note) }
                ?: fail(1002, "客户不存在", note)
            "/callCenter/getCallDeviceSetInfo" -> ok(deviceSet(user), note)
            "/callCenter/getDefaultPath" -> ok(data.getJSONObject("deviceSet").getJSONArray("recordPaths")
                .map { JSONObject().fluentPut("termial", deviceId).fluentPut("path", it) }, note)
            "/callCenter/updateAudioStatus" -> record(wid, d, note, "recordUploadStatus", "recordVoiceList", "recordVoice")
            "/callCenter/receiveMobileCallRecord" -> record(wid, d, note, *d.keys.toTypedArray())
            "/privatesea/addCallStatgeLog" -> {
                stageLogs += JSONObject(d).fluentPut("userWid", wid).fluentPut("time", System.currentTimeMillis())
                ok(null, "$note (stage log ${stageLogs.size})")
            }
            "/privatesea/detailsgetcontacts" -> business(d.getString("id"))?.let { b ->
                ok(JSONObject().fluentPut("list", contacts(b).map { c ->
                    val p = protected(c.getString("phone"))
                    JSONObject(c).fluentPut("title", p?.get("title")).fluentPut("msg", p?.get("msg"))
                }), note)
            } ?: fail(1002, "客户不存在", note)
            "/search/msg/contactsPhone" -> ok(businesses.filter { d.getString("id") == null || it["id"] == d.getString("id") }.flatMap { b ->
                contacts(b).map { JSONObject().fluentPut("id", b["id"]).fluentPut("stage", b["stage"]).fluentPut("contactsId", it["id"]).fluentPut("name", it["contactName"]).fluentPut("phone", it["phone"]) }
            }, note)
            "/privatesea/getBusinessName" -> ok((d.getJSONArray("objectKey") ?: JSONArray()).mapNotNull { business(it?.toString()) }
                .map { JSONObject().fluentPut("objectName", it["name"]) }, note)
            else -> Reply(404, JSONObject().fluentPut("errcode", 404).fluentPut("errmsg", "no such API: $path"), "$note -> 404 unknown path")
        }
    }

    // ---- cloud call: the call tools offered by callTool; a test may change the list.
    val callTools: JSONArray get() = data.getJSONArray("callTools")

    private fun voipInfo(user: JSONObject): JSONObject? {
        val voip = user.getJSONObject("voip") ?: return null
        val token = issueToken(voip.getString("agentId"))
        return JSONObject(voip).fluentPut("serverIp", vendorHost).fluentPut("webSocketURL", "wss://$vendorHost$WS_PATH").fluentPut("token", token)
    }

    private fun matchBusiness(objectId: String?, phone: String?): JSONObject {
        val byId = business(objectId)
        val contact = businesses.flatMap { b -> contacts(b).map { b to it } }.firstOrNull { it.second.getString("phone") == phone }
        val b = byId ?: contact?.first
        val text = when {
            b == null -> null
            contact != null && contact.first === b -> "${b["name"]} · ${contact.second["contactName"]}"
            else -> b.getString("name")
        }
        return JSONObject().fluentPut("firstRowText", text).fluentPut("matchFlag", b != null)
    }

    private fun protectCheck(phone: String?): JSONObject {
        val p = protected(phone)
        val today = callsToday(phone)
        return when {
            p != null -> JSONObject().fluentPut("callOutFlag", false).fluentPut("returnCode", -1).fluentPut("title", p["title"]).fluentPut("msg", p["msg"])
            today >= data.getIntValue("dialLimitPerNumber") ->
                JSONObject().fluentPut("callOutFlag", false).fluentPut("returnCode", 3).fluentPut("title", "拨号限制").fluentPut("msg", "该号码今日已呼叫 $today 次")
            else -> JSONObject().fluentPut("callOutFlag", true).fluentPut("returnCode", 0)
        }
    }

    private fun ability(user: JSONObject, deviceType: Int): JSONObject {
        val info = JSONObject()
        val failed: String? = when (deviceType) {
            1 -> null.also { info["needCreateCallInfoFlag"] = user.getBooleanValue("createCallInfo") }
            2 -> if (!has(user, "smallPhone") || user.getString("midNumber") == null) "未开通智能小号" else null.also {
                val code = "BC${++nextId}"
                bindCodes[code] = user.getLong("userWid")
                info["bindCode"] = code
                info["midNumber"] = user.getString("midNumber")
            }
            3 -> if (!has(user, "cloudCall") || !user.containsKey("voip")) "未开通云呼叫坐席" else null
            4 -> if (!has(user, "bothWay")) "未开通双向回呼" else null
            5 -> if (!has(user, "openApi")) "未开通开放接口外呼" else null
            6 -> if (!has(user, "sip")) "未开通SIP线路" else if (sipAccounts.getValue(user.getLong("userWid")).isEmpty()) "请先绑定SIP账号" else null
            else -> "不支持的外呼方式"
        }
        return info.fluentPut("callAbilityFlag", failed == null).fluentPut("callFailedMessage", failed).fluentPut("needToast", failed != null)
    }

    private fun newCall(user: JSONObject, permission: String, deviceType: Int, callee: String?, note: String, message: (String) -> String): Reply {
        if (!has(user, permission)) return noPermission(note)
        if (callee.isNullOrEmpty()) return fail(1001, "被叫号码为空", note)
        val callId = "C${++nextId}"
        calls[callId] = JSONObject().fluentPut("callId", callId).fluentPut("userWid", user.getLong("userWid")).fluentPut("deviceType", deviceType)
            .fluentPut("caller", user.getJSONObject("voip")?.getString("userPhoneNumber")).fluentPut("callee", callee)
            .fluentPut("callDirection", 1).fluentPut("startTime", System.currentTimeMillis())
        return ok(JSONObject().fluentPut("callId", callId).fluentPut("message", message(callee)), "$note (call $callId)")
    }

    /** Adds or updates the call record named by the data's callId with the given fields. */
    private fun record(wid: Long, d: JSONObject, note: String, vararg fields: String): Reply {
        val callId = d.getString("callId") ?: return fail(1001, "callId 不能为空", note)
        val rec = calls.getOrPut(callId) { JSONObject().fluentPut("callId", callId).fluentPut("userWid", wid) }
        fields.filter { d.containsKey(it) }.forEach { rec[it] = d[it] }
        return ok(null, "$note (record $callId)")
    }

    private fun uploadManageList(wid: Long, d: JSONObject): JSONObject {
        val mine = calls.values.filter { it.getLong("userWid") == wid && (d.getString("imei") == null || (it.getString("iMEI") ?: it.getString("IMEI")) == d.getString("imei")) }
        val type = d.getInteger("recordType") ?: 4
        val size = d.getInteger("pageSize") ?: 20
        // Call records: recordType 1 lists the records waiting for their recording (status 2 or 3).
        val page = mine.filter { if (type == 1) it.getIntValue("recordUploadStatus") in 2..3 else it.getIntValue("recordUploadStatus") == type }.drop(((d.getInteger("pageNum") ?: 1) - 1) * size).take(size)
        return JSONObject().fluentPut("noMatchNum", mine.count { it.getIntValue("recordUploadStatus") == 1 })
            .fluentPut("waitUploadNum", mine.count { it.getIntValue("recordUploadStatus") in 2..3 })
            .fluentPut("recordList", JSONObject().fluentPut("list", page))
    }

    private fun callLabel(b: JSONObject): JSONObject {
        val cs = contacts(b)
        val n = cs.sumOf { callsToday(it.getString("phone")) }
        return JSONObject().fluentPut("businessName", b["name"]).fluentPut("phoneCountMessage", "今日已呼叫 $n 次")
            .fluentPut("businessTagList", b.getJSONArray("tags").map { JSONObject().fluentPut("name", it).fluentPut("content", it) })
            .fluentPut("contactNumberInfoList", cs.map { c ->
                JSONObject().fluentPut("contactName", c["contactName"]).fluentPut("contactPhoneList", listOf(JSONObject()
                    .fluentPut("fieldOrContactName", c["contactName"]).fluentPut("objectId", c["id"]).fluentPut("phoneNumber", c["phone"])))
            })
    }

    private fun deviceSet(user: JSONObject): JSONObject {
        val set = data.getJSONObject("deviceSet")
        val devices = set.getJSONArray("devices").map { it as JSONObject }.filter { it.getString("permission").isNullOrEmpty() || has(user, it.getString("permission")) }
        val sip = sipAccounts.getValue(user.getLong("userWid")).firstOrNull { it.getIntValue("isDefault") == 1 }
        val chosen = defaultDevice[user.getLong("userWid")]
        return JSONObject().fluentPut("useDefaultDeviceTypeFlag", set["useDefaultDeviceTypeFlag"])
            .fluentPut("deviceTypeSortInfoList", devices.map { dev ->
                JSONObject(LinkedHashMap(dev)).apply {
                    listOf("permission", "available", "message").forEach { remove(it) }
                    if (defaultDevice.containsKey(user.getLong("userWid"))) put("default", dev.getString("id") == chosen)
                }
            })
            .fluentPut("defaultSipInfo", if (sip != null && has(user, "sip")) sip.toJSONString() else null)
    }

    // ---------------------------------------------------------------- device choice and call tips (calls)

    /** Ability checks a user may make in a minute before the server asks for a captcha. */
    var captchaAfterChecks = data.getIntValue("captchaAfterChecks")
    /** The device each user set as default in the CRM's settings (null: none); a user not here has the device set's own default. */
    val defaultDevice = HashMap<Long, String?>()
    /** Numbers the call-ability check warns about: a tip with its buttons (type, title, style) for the app to show. */
    val callTips: MutableList<JSONObject> = (data.getJSONArray("callTips") ?: JSONArray()).map { it as JSONObject }.toMutableList()

    /** A device type the user may use is available unless the device set says otherwise (with its message, if any). */
    private fun deviceAvailable(user: JSONObject, id: Int?): JSONObject {
        val dev = data.getJSONObject("deviceSet").getJSONArray("devices").map { it as JSONObject }.firstOrNull { it.getInteger("id") == id }
        val allowed = dev != null && (dev.getString("permission").isNullOrEmpty() || has(user, dev.getString("permission")))
        val available = allowed && dev!!.getBoolean("available") != false
        return JSONObject().fluentPut("callDeviceId", id).fluentPut("availableFlag", available)
            .fluentPut("unavailableMessage", if (!allowed) "未开通该外呼设备" else if (available) null else dev!!.getString("message"))
    }

    private fun callTip(info: JSONObject, phone: String?): JSONObject {
        val tip = callTips.firstOrNull { it.getString("phone") == phone } ?: return info
        return info.fluentPut("needTip", true).fluentPut("hardPhoneLockTitle", tip["title"]).fluentPut("callFailedMessage", tip["msg"])
            .fluentPut("leftBtn", tip["leftBtn"]).fluentPut("rightBtn", tip["rightBtn"]).fluentPut("dotType", tip["dotType"])
    }

    private fun location(number: String?): JSONObject? = data.getJSONArray("numberLocations").map { it as JSONObject }
        .firstOrNull { number != null && number.startsWith(it.getString("prefix")) }?.let { JSONObject(LinkedHashMap(it)).apply { remove("prefix") } }

    private inline fun sipEdit(user: JSONObject, note: String, edit: () -> Reply): Reply = if (has(user, "sipManage")) edit() else noPermission(note)

    private fun crmUpload(path: String, contentType: String, body: Buffer): Reply {
        if (path != "/zq/crm/api/app/upload/fileImgUpload") return Reply(404, JSONObject().fluentPut("errcode", 404).fluentPut("errmsg", "no such API: $path"), "multipart -> 404 unknown path")
        val parts = parts(contentType, body)
        val fields = parts.filter { it.file == null }.associate { it.name to it.bytes.utf8() }
        if (users.none { it.getString("token") == fields["token"] }) return fail(4500200220004, "登录已失效，请重新登录", "fields=$fields")
        val file = parts.firstOrNull { it.file != null } ?: return fail(1009, "没有文件", "fields=$fields")
        val stored = store(file, fields)
        return ok(JSONObject().fluentPut("mediaId", stored.getLong("id")).fluentPut("url", stored["url"]).fluentPut("fileSize", stored["size"]),
            "file ${file.file} (${file.bytes.size} bytes) -> ${stored["url"]}")
    }

    // ---------------------------------------------------------------- the call-center vendor

    @Synchronized
    fun vendor(path: String, authorization: String?, text: String): Reply {
        val b = runCatching { JSON.parseObject(text.ifEmpty { "{}" }) }.getOrNull() ?: JSONObject()
        val note = "agentId=${b["agentId"]}"
        if (path == "/callcenter/api/auth/token") {
            val agent = agents[b.getString("agentId")]
            val voip = agent?.user?.getJSONObject("voip")
            return if (voip == null || voip["companyId"] != b["companyId"] || voip["appId"] != b["appId"]) vendorReply("999999", "坐席不存在", note)
            else vendorReply(OK, "ok", "$note new token", "access_token" to issueToken(voip.getString("agentId")))
        }
        val agentId = tokenAgent(authorization)
        if (agentId == null || agentId != b.getString("agentId")) {
            return Reply(401, JSONObject().fluentPut("retCode", "401").fluentPut("retMsg", "token invalid"), "$note -> 401 token invalid")
        }
        val agent = agents.getValue(agentId)
        val voip = agent.user.getJSONObject("voip")
        return when (path.removePrefix("/callcenter/api/agent")) {
            "/onWork" -> if (b.getString("voipAccount") != voip.getString("voipAccount")) vendorReply("100099", "分机账号未登录", note)
            else { agent.state = if (agent.callId != null) "Busy" else "Idle"; vendorReply(OK, "ok", "$note state ${agent.state}") }
            "/offWork" -> {
                agent.callId?.let { endCall(agent, it) }
                agent.state = "Offline"
                agent.push?.invoke(msg("AgentStateLogout", null).fluentPut("agentState", "Offline").toJSONString())
                vendorReply(OK, "ok", "$note state Offline")
            }
            "/queryState" -> vendorReply(OK, agent.state, "$note state ${agent.state}", "agentState" to agent.state)
            "/updateState" -> {
                val wanted = b.getString("agentState")
                when {
                    wanted !in listOf("Idle", "Busy") -> vendorReply("100030", "坐席状态异常", note)
                    agent.state == "Offline" -> vendorReply("200011", "坐席已离线", note)
                    agent.callId != null -> vendorReply("100031", "通话中不能切换状态", note)
                    else -> {
                        agent.state = wanted
                        if (wanted == "Busy") agent.push?.invoke(msg("AgentStateBusy", null).fluentPut("agentState", wanted).toJSONString())
                        vendorReply(OK, "ok", "$note state $wanted")
                    }
                }
            }
            "/makeCall" -> makeCall(agent, b.getString("destinationNumber")).let { Reply(200, it, "$note dest=${b["destinationNumber"]} -> ${it["retCode"]} ${it["callId"] ?: it["retMsg"]}") }
            "/hangup" -> if (agent.callId == null || agent.callId != b.getString("callId")) vendorReply("999999", "通话不存在", note)
            else { endCall(agent, agent.callId!!); vendorReply(OK, "ok", "$note hung up ${b["callId"]}") }
            else -> Reply(404, JSONObject().fluentPut("retCode", "404").fluentPut("retMsg", "no such API: $path"), "$note -> 404 unknown path")
        }
    }

    /** Places a cloud call from the agent's seat: the seat rings, then both legs connect. */
    private fun makeCall(agent: Agent, destination: String?): JSONObject {
        val voip = agent.user.getJSONObject("voip")
        val dest = destination?.filter { it.isDigit() }.orEmpty()
        val error = when {
            dest.isEmpty() -> "999999" to "被叫号码为空"
            agent.state == "Offline" -> "200011" to "坐席已离线"
            agent.callId != null -> "100016" to "正在通话中"
            voip.getString("callNumber").isNullOrEmpty() -> "100041" to "外显号码未配置"
            else -> null
        }
        if (error != null) return JSONObject().fluentPut("retCode", error.first).fluentPut("retMsg", error.second)
        val callId = "CC${++nextId}"
        val now = System.currentTimeMillis()
        calls[callId] = JSONObject().fluentPut("callId", callId).fluentPut("userWid", agent.user.getLong("userWid")).fluentPut("deviceType", 3)
            .fluentPut("caller", voip["callNumber"]).fluentPut("callee", dest).fluentPut("callDirection", 1).fluentPut("startTime", now)
        agent.callId = callId
        agent.state = "Busy"
        val where = location(dest)
        // All three pushes (agent ringing, agent connected, callee connected) go out together in
        // this stub, and the call counts as answered as soon as it is placed. On a real line, the
        // callee's leg connects only once they answer, so there are rings and delays between these
        // events.
        listOf("PhoneStateAgentRing", "PhoneStateAgentConnected", "PhoneStateUserConnected").forEach { type ->
            agent.push?.invoke(msg(type, callId).fluentPut("caller", voip["callNumber"]).fluentPut("callee", dest)
                .fluentPut("numberCity", where?.get("cityName")).fluentPut("numberProvice", where?.get("provinceName")).toJSONString())
        }
        // connectTime is set to the same instant as startTime, so endCall measures the duration
        // from when the call was placed. On a real call there would be ringing time before the
        // connection, and the duration would start later.
        calls.getValue(callId)["connectTime"] = now
        return JSONObject().fluentPut("retCode", OK).fluentPut("retMsg", "ok").fluentPut("callId", callId)
    }

    private fun endCall(agent: Agent, callId: String) {
        val rec = calls.getValue(callId)
        val end = System.currentTimeMillis()
        val duration = (end - rec.getLongValue("connectTime")) / 1000
        rec["endTime"] = end
        rec["duration"] = duration
        agent.callId = null
        agent.state = "Idle"
        agent.push?.invoke(msg("StopService", callId).fluentPut("duration", duration.toString()).toJSONString())
    }

    private fun msg(type: String, callId: String?) = JSONObject().fluentPut("msgType", type).fluentPut("callId", callId).fluentPut("direction", "1")

    @Synchronized
    fun tokenAgent(token: String?): String? = tokens[token]

    @Synchronized
    fun agentSocketOpened(agentId: String, push: (String) -> Unit) {
        agents[agentId]?.push = push
    }

    /** Only the agent's current socket stops the pushes: an older one may close after a newer opened. */
    @Synchronized
    fun agentSocketClosed(agentId: String, push: ((String) -> Unit)?) {
        agents[agentId]?.takeIf { it.push === push }?.push = null
    }

    /** A new token replaces the agent's old one. */
    private fun issueToken(agentId: String): String {
        tokens.values.removeIf { it == agentId }
        return "vt-${UUID.randomUUID()}".also { tokens[it] = agentId }
    }

    private fun vendorReply(code: String, message: String, note: String, vararg extra: Pair<String, Any?>): Reply {
        val body = JSONObject().fluentPut("retCode", code).fluentPut("retMsg", message)
        extra.forEach { body[it.first] = it.second }
        return Reply(200, body, "$note -> $code${if (code == OK) "" else " $message"}")
    }

    // ---------------------------------------------------------------- media centre and statistics

    @Synchronized
    fun media(path: String, appId: String?, contentType: String?, body: Buffer): Reply {
        fun answer(code: String, msg: String, url: String? = null) = Reply(200,
            JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", url?.let { JSONObject().fluentPut("url", it) }),
            "-> $code ${url ?: msg}")
        if (path != "/upload/audio") return Reply(404, JSONObject().fluentPut("code", "404").fluentPut("msg", "no such API: $path"), "-> 404 unknown path")
        if (appId.isNullOrEmpty()) return answer("401", "missing X-MC-AppId")
        val parts = if (contentType?.startsWith("multipart/") == true) parts(contentType, body) else emptyList()
        val file = parts.firstOrNull { it.name == "file" && it.file != null } ?: return answer("400", "missing file part")
        val risk = parts.firstOrNull { it.name == "risk" }?.bytes?.utf8()
        return answer("0", "ok", store(file, mapOf("appId" to appId, "risk" to risk.orEmpty())).getString("url"))
    }

    @Synchronized
    fun statistic(path: String, text: String): Reply {
        if (path != "/post") return Reply(404, JSONObject().fluentPut("code", 404), "-> 404 unknown path")
        val event = runCatching { JSON.parseObject(text) }.getOrNull() ?: return Reply(400, JSONObject().fluentPut("code", 400), "$text -> 400 not JSON")
        statistics += event
        return Reply(200, JSONObject().fluentPut("code", 0), "$text (event ${statistics.size})")
    }

    // ---------------------------------------------------------------- helpers

    private class Part(val name: String?, val file: String?, val bytes: okio.ByteString)

    private fun parts(contentType: String, body: Buffer): List<Part> {
        val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"')
        val out = mutableListOf<Part>()
        MultipartReader(body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                fun attr(key: String) = Regex("$key=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                out += Part(attr("name"), attr("filename"), part.body.readByteString())
            }
        }
        return out
    }

    private fun store(file: Part, fields: Map<String?, String>): JSONObject {
        val id = ++nextId
        val url = "https://media.crm.example/files/$id/${file.file}"
        return JSONObject().fluentPut("id", id).fluentPut("name", file.file).fluentPut("size", file.bytes.size.toLong())
            .fluentPut("md5", file.bytes.md5().hex()).fluentPut("url", url).fluentPut("fields", fields).also { uploads[url] = it }
    }

    private fun business(id: String?) = businesses.firstOrNull { it.getString("id") == id }
    private fun contacts(b: JSONObject) = b.getJSONArray("contacts").map { it as JSONObject }
    private fun protected(phone: String?) = data.getJSONArray("protectedNumbers").map { it as JSONObject }.firstOrNull { it.getString("phone") == phone }
    private fun has(user: JSONObject, permission: String) = user.getJSONArray("permissions").contains(permission)

    private fun callsToday(phone: String?): Int {
        val today = LocalDate.now()
        return calls.values.count {
            phone != null && (it.getString("callee") == phone || it.getString("phoneNumber") == phone) &&
                java.time.Instant.ofEpochMilli(it.getLongValue("startTime")).atZone(ZoneId.systemDefault()).toLocalDate() == today
        }
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun ok(payload: Any?, note: String) =
        Reply(200, JSONObject().fluentPut("errcode", 0).fluentPut("errmsg", "ok").fluentPut("data", payload), "$note -> ok")

    private fun fail(code: Long, message: String, note: String) =
        Reply(200, JSONObject().fluentPut("errcode", code).fluentPut("errmsg", message), "$note -> errcode $code $message")

    private fun noPermission(note: String) = fail(4500200220006, "没有该功能的权限，请联系管理员开通", note)

    companion object {
        const val OK = "000000"
        const val WS_PATH = "/callcenter/ws"
    }
}
