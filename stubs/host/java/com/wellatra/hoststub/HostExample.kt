/*
 * The start: a short host example under Robolectric (the host of Android code here). Robolectric
 * creates the plug-in application from the manifest; this class plays the host's part (HostApp),
 * binds ForwardService and registers, then runs the steps given in -Dsteps (one step a line, see
 * README) and prints after each what the plug-in shows, what it started and what it sent.
 */
package com.wellatra.hoststub

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.wellatra.hoststub.server.CrmServer
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneApp
import org.junit.Test
import org.junit.runner.RunWith
import org.linphone.core.RegistrationState
import org.linphone.core.SipNetwork
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder
import java.time.Duration
import java.util.UUID

/**
 * HostSession holds the state all steps share. step() sends one line to its action, then settle()
 * moves the main looper on with real time. Each pass of settle() tears down finished screens and
 * turns queued activity starts into Robolectric controllers, so route, click, press and permission
 * all act on the topmost live screen that settle last brought up. printState() then drains what
 * the host and server received.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    @Test
    fun run() {
        val session = HostSession(RuntimeEnvironment.getApplication())
        println("start: plug-in application ${session.app.javaClass.name} created")
        session.printState()
        System.getProperty("steps").orEmpty().split('\n').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            println("> $step")
            session.step(step)
            session.printState()
        }
    }
}

/** One running plug-in under the host stand-in: the steps and what they show. */
class HostSession(val app: Application) {
    val server = CrmServer.start()
    val host = HostApp(app).also { it.start() }
    private val activities = mutableListOf<Activity>()
    private val controllers = HashMap<Activity, ActivityController<Activity>>()
    /** The phone's call log and call recorder. */
    val systemPhone = SystemPhone("+8613800000001")
    /** Intents the plug-in started that are not its own screens (the dialler's ACTION_CALL, system pages). */
    val startedIntents = mutableListOf<android.content.Intent>()

    init {
        // The phone has 2 GiB free on its data partition (4 KiB blocks).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 21, 1 shl 19, 1 shl 19)
        settle(300)
    }

    fun step(line: String) {
        val words = line.split(Regex("\\s+"), limit = 3)
        when (words[0]) {
            "route" -> route(words[1], words.getOrElse(2) { "{}" })
            "call" -> call(words[1], words.getOrElse(2) { "[]" })
            "result" -> if (!host.activityResult(words[1].toInt(), JSON.parseObject(words.getOrElse(2) { "{}" }))) println("  no host page waits for a result")
            "phone" -> phone(words[1], words.getOrNull(2))
            "sip" -> sip(words[1], words.getOrNull(2))
            "grant" -> grant(words[1])
            "click" -> click(line.substringAfter(' ').trim())
            "permission" -> permission(words[1])
            "press" -> press(words[1], words.getOrElse(2) { "1000" }.toLong())
            "wait" -> settle(words[1].toLong())
            else -> println("  unknown step: ${words[0]}")
        }
        settle(800)
    }

    /**
     * As the host forwards a route: Messenger what=3 with wRouteMeta, extMap{param} and a route id.
     * A web page's /native- action reads param from extMap; pages and other actions read the
     * path's `param` query, so the host's router puts it there (as RoutePath.withParam does).
     */
    fun route(path: String, param: String) {
        val data = Bundle()
        // A page or action route carries its param in the path's query, as the host's router builds it.
        val full = if (path.startsWith("/native-") || '?' in path || param == "{}") path else "$path?param=${URLEncoder.encode(param, "UTF-8")}"
        data.putParcelable("wRouteMeta", WRouteMeta(full))
        data.putBundle("extMap", Bundle().apply { putString("param", param) })
        data.putBoolean("hasWebViewMethodController", path.startsWith("/native-"))
        data.putString("routeUUID", UUID.randomUUID().toString())
        val msg = Message.obtain(null, 3)
        msg.data = data
        host.plugin.send(msg)
    }

    /** As the host calls a plug-in API by name (Interface.method) with a JSON array of arguments. */
    fun call(target: String, args: String) {
        println("  plug-in -> ${host.callPlugin(target.substringBefore('.'), target.substringAfter('.'), args)}")
    }

    /** The phone's call state changes as the system reports it to the plug-in's listeners. */
    fun phone(state: String, number: String?) {
        val code = listOf("idle", "ringing", "offhook").indexOf(state)
        if (code < 0) return println("  unknown phone state: $state")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(code, number)
        systemPhone.state(code, number)?.let { println("  phone wrote $it") }
    }

    /** The SIP network's far end: a call comes in (early media), the callee answers, the other side hangs up. */
    fun sip(event: String, from: String?) {
        val done = when (event) {
            "incoming" -> SipNetwork.incomingCall(from.orEmpty()) != null
            "early" -> SipNetwork.earlyMedia()
            "answer" -> SipNetwork.answer()
            "hangup" -> SipNetwork.hangUp()
            else -> return println("  unknown sip event: $event")
        }
        if (!done) println("  sip $event: no engine or call to take it")
    }

    /** The user allows a permission (RECORD_AUDIO, ...; SYSTEM_ALERT_WINDOW: drawing over other apps). */
    fun grant(name: String) {
        if (name == "SYSTEM_ALERT_WINDOW") ShadowSettings.setCanDrawOverlays(true)
        else shadowOf(app).grantPermissions("android.permission.$name")
    }

    /**
     * Clicks the view found, or the nearest clickable view holding it (a text on a floating window);
     * with no such view, the notification whose title or text is [target].
     */
    fun click(target: String) {
        val root = (topRoots() + overlays()).firstOrNull { findView(it, target) != null }
        // A view one can tap (a button, a list or grid item) comes before a plain text that reads the same.
        val view = root?.let { findView(it, target) { v -> v.isClickable || inItem(v) } ?: findView(it, target) }
        if (view != null) return clickView(view)
        // Else a notification the plug-in shows is tapped: its content intent is sent, as the system does.
        val note = notifications().firstOrNull { target in notificationTexts(it) }
        // Sending the content intent is all a tap does here, and the notification stays listed;
        // Android also removes a notification that was built with FLAG_AUTO_CANCEL.
        if (note == null) println("  nothing to click: $target") else note.contentIntent.send()
    }

    /** The notifications the plug-in shows now. */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A notification's title and text. */
    private fun notificationTexts(n: Notification) = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { n.extras.getCharSequence(it)?.toString().orEmpty() }

    /** Windows the plug-in put over other apps (TYPE_APPLICATION_OVERLAY), e.g. a floating call bubble. */
    private fun overlays(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.filter { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
    }

    /**
     * As a tap does: a view that takes no click itself clicks the nearest parent that does, or,
     * inside a list or grid, its item.
     */
    private fun clickView(view: View) {
        var item = view
        var parent = view.parent
        while (!item.isClickable && parent is View && parent !is AdapterView<*>) {
            item = parent
            parent = parent.parent
        }
        if (!item.isClickable && parent is AdapterView<*>) {
            val position = parent.getPositionForView(item)
            parent.performItemClick(item, position, parent.getItemIdAtPosition(position))
        } else {
            // performClick runs the click listener directly and sends no touch events, so touch
            // listeners and pressed states never see the tap, unlike a real finger on Android.
            item.performClick()
        }
    }

    /**
     * Touches down on the view with that text or id (TARGET, or TARGET@X,Y for a point X,Y pixels
     * into it; its centre otherwise), holds for [ms] milliseconds and lifts, through the window.
     */
    fun press(target: String, ms: Long) {
        val name = target.substringBefore('@')
        val root = topRoots().firstOrNull { findView(it, name) != null }
        val view = root?.let { findView(it, name) } ?: return println("  nothing to press: $name")
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val point = target.substringAfter('@', "").split(',').mapNotNull { it.trim().toFloatOrNull() }
        val x = at[0] + (point.getOrNull(0) ?: (view.width / 2f))
        val y = at[1] + (point.getOrNull(1) ?: (view.height / 2f))
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        settle(ms)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Server requests that [awaitServer] has read but not yet taken. */
    val serverLines = mutableListOf<String>()

    /** Lets the plug-in run until the server has received a request that contains [text], and takes it. */
    fun awaitServer(text: String): String {
        repeat(60) {
            serverLines += server.drain()
            val i = serverLines.indexOfFirst { text in it }
            if (i >= 0) return serverLines.removeAt(i)
            settle(100)
        }
        throw AssertionError("server never logged '$text': $serverLines")
    }

    /** The host starts call center 2.0 (ICallCenterApi2.init); the plug-in runs until its default SIP account is registered. */
    fun initSip() {
        call("ICallCenterApi2.init", "[]")
        awaitServer("/callCenter/appSip/get")
        settleUntil { LinPhoneApp.coreContext.core.defaultAccount?.state == RegistrationState.Ok }
    }

    /** Lets the plug-in run, 100 ms at a time and at most [tries] times, until [done] holds; tells whether it does. */
    fun settleUntil(tries: Int = 50, done: () -> Boolean): Boolean {
        repeat(tries) { if (done()) return true; settle(100) }
        return done()
    }

    /**
     * Runs the main looper and lets background work finish for about [ms] milliseconds; the main
     * looper's clock keeps pace with the real one, so delayed work falls due as it would.
     */
    fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        do {
            // The main looper's clock moves with real time, so delayed work (timeouts, animations) comes due.
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            launchStarted()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Plug-in activities that were started are brought up, as the host's runtime would. */
    private fun launchStarted() {
        // A screen that finished is paused, stopped and destroyed, as a phone's runtime does.
        activities.filter { it.isFinishing && !it.isDestroyed }.forEach { controllers.getValue(it).pause().stop().destroy() }
        // Only the single-top case reuses a screen, and a singleTask start always builds a new
        // instance here. Android instead hands the intent to a singleTask screen already in its
        // task through onNewIntent and clears the screens above it. An intent for no known
        // activity class is only recorded, never resolved to another app.
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            val cls = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
            val top = activities.lastOrNull { !it.isFinishing && !it.isDestroyed }
            if (top != null && top.javaClass == cls && (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
                    app.packageManager.getActivityInfo(ComponentName(app, cls), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                // A single-top screen already on top gets the intent through onNewIntent.
                controllers.getValue(top).newIntent(intent)
                println("  new intent to screen ${cls.simpleName} ${HostApp.bundleText(intent.extras)}")
            } else if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
                activities += controller.get()
                controllers[controller.get()] = controller
                println("  started screen ${cls.simpleName} ${HostApp.bundleText(intent.extras)}")
            } else {
                startedIntents += intent
                println("  started intent ${intent.action} ${intent.data ?: ""} ${HostApp.bundleText(intent.extras)}")
            }
        }
    }

    /** The dialog shown last that still shows (one closing uncovers the one beneath). */
    private fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The texts the dialog on top shows, or null when no dialog shows. */
    fun dialogTexts(): List<String>? = topDialog()?.let { d -> mutableListOf<String>().also { texts(d.window!!.decorView, it) } }

    private fun topRoots(): List<View> {
        val roots = mutableListOf<View>()
        topDialog()?.window?.decorView?.let { roots += it }
        activities.lastOrNull { !it.isFinishing && !it.isDestroyed }?.window?.decorView?.let { roots += it }
        return roots
    }

    private fun findView(v: View, target: String, accept: (View) -> Boolean = { true }): View? {
        if (v.visibility != View.VISIBLE) return null
        val idName = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        if ((idName == target || v.javaClass.simpleName == target || (v is TextView && v.text?.toString() == target) || imageName(v) == target) && accept(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findView(v.getChildAt(i), target, accept)?.let { return it }
        return null
    }

    private fun inItem(v: View): Boolean = generateSequence(v.parent) { it.parent }.any { it is AdapterView<*> }

    private var answered: Any? = null

    /** The system's permission prompt on the top screen is answered: `grant` or `deny` all it asks. */
    fun permission(answer: String) {
        val activity = activities.lastOrNull { !it.isFinishing && !it.isDestroyed }
        val asked = activity?.let { shadowOf(it).lastRequestedPermission }
        if (activity == null || asked == null || asked === answered) return println("  no permission prompt")
        answered = asked
        val granted = answer == "grant"
        if (granted) shadowOf(app).grantPermissions(*asked.requestedPermissions) else shadowOf(app).denyPermissions(*asked.requestedPermissions)
        // Every permission in the request gets the same answer, unlike Android's prompt, where the
        // user answers each permission group on its own; 0 and -1 are PERMISSION_GRANTED and
        // PERMISSION_DENIED.
        val results = IntArray(asked.requestedPermissions.size) { if (granted) 0 else -1 }
        // As the system answers: through the activity's own dispatch.
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, asked.requestCode, data)
        println("  permission ${if (granted) "granted" else "denied"}: ${asked.requestedPermissions.joinToString()}")
    }

    /** The resource name of the picture an image view shows (keys with an icon and no text). */
    private fun imageName(v: View): String? {
        val res = (v as? ImageView)?.drawable?.let { shadowOf(it).createdFromResId }?.takeIf { it > 0 } ?: return null
        return runCatching { v.resources.getResourceEntryName(res) }.getOrNull()
    }

    private fun texts(v: View, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    fun printState() {
        activities.lastOrNull { !it.isFinishing && !it.isDestroyed }?.let { a ->
            val t = mutableListOf<String>().also { texts(a.window.decorView, it) }
            println("  screen ${a.javaClass.simpleName}: ${t.joinToString(" | ")}")
        }
        topDialog()?.let { d -> println("  dialog ${d.javaClass.simpleName}: ${dialogTexts()!!.joinToString(" | ")}") }
        overlays().forEach { v ->
            val t = mutableListOf<String>().also { texts(v, it) }
            println("  overlay ${v.javaClass.simpleName}: ${t.joinToString(" | ")}")
        }
        notifications().forEach { println("  notification ${notificationTexts(it).joinToString(" | ")}") }
        ShadowToast.shownToastCount().takeIf { it > 0 }?.let {
            println("  toast ${ShadowToast.getTextOfLatestToast()}")
            ShadowToast.reset()
        }
        host.drain().forEach { println("  host <- $it") }
        server.drain().forEach { println("  server <- $it") }
    }
}
