/*
 * Wraps one engine Core built from the given config. start and stop run it. startCall and
 * answerCall put a recording file on the call's parameters before inviting or accepting, and
 * terminateCall ends a call. The stopped flag only records that stop ran.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.core

import android.content.Context
import org.linphone.core.Call
import org.linphone.core.Config
import org.linphone.core.Core
import org.linphone.core.Factory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Owns the SIP engine's Core for the app: starts and stops it and places, answers and ends calls.
 * Every call is recorded to a WAV file under files/recordings.
 */
class CoreContext(val context: Context, coreConfig: Config) {

    /**
     * Created along with this object; nothing runs until start.
     */
    val core: Core = Factory.instance().createCoreWithConfig(coreConfig, context)

    /** True once stop has run; a new CoreContext is needed after that. */
    var stopped = false
        private set

    fun start() {
        core.start()
    }

    fun stop() {
        core.stop()
        stopped = true
    }

    /**
     * Calls a SIP address or a number; a number goes to the default account's domain. Nothing
     * happens when it cannot be turned into an address.
     */
    fun startCall(to: String) {
        val address = core.interpretUrl(to) ?: return
        val params = core.createCallParams(null)
        // A peer without a user name is named by its domain in the file name.
        params.recordFile = recordingFilePath(address.username ?: address.domain)
        core.inviteAddressWithParams(address, params)
    }

    fun answerCall(call: Call) {
        val params = core.createCallParams(call)
        params.recordFile = recordingFilePath(call.remoteAddress.username ?: call.remoteAddress.domain)
        call.acceptWithParams(params)
    }

    fun terminateCall(call: Call) {
        call.terminate()
    }

    /** files/recordings/<peer>_<yyyy-MM-dd-HH-mm-ss>.wav */
    private fun recordingFilePath(peer: String): String {
        val dir = File(context.filesDir, "recordings")
        // mkdirs makes the folder on first use and does nothing if it already exists.
        dir.mkdirs()
        val time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Date())
        // Slashes and backslashes in the peer become underscores, so a peer a/b\c gives a file
        // starting a_b_c_ inside recordings, never a subfolder.
        return File(dir, "${peer.replace('/', '_').replace('\\', '_')}_$time.wav").absolutePath
    }
}
