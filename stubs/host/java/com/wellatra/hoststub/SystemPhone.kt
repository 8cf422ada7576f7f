/*
 * Stand-in for the phone's own call log and call recorder under Robolectric (which has neither):
 * when a call that went off-hook returns to idle, the system writes its call-log row (outgoing,
 * number, date, duration, the SIM's own number) and the recorder app, whose folder is
 * Record/Call on the external storage, writes the call's recording named after the number.
 */
package com.wellatra.hoststub

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.CallLog
import org.robolectric.android.controller.ContentProviderController
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only calls that went off-hook with a number are logged, always as outgoing and at least one
 * second long, and each such call gets a recording. The provider honours only number, type and
 * date selections and a limit, ignores the projection, and inserts, updates and deletes nothing,
 * unlike the system call log.
 */
class SystemPhone(private val ownNumber: String) {

    private class Row(val number: String, val date: Long, val duration: Long, val type: Int)

    private val rows = mutableListOf<Row>()
    private var offhook: Pair<String, Long>? = null
    val recordDir = File(Environment.getExternalStorageDirectory(), "Record/Call").apply { mkdirs() }

    init {
        ContentProviderController.of(CallLogProvider()).create(CallLog.AUTHORITY)
    }

    /** Follows the call state: an off-hook call to [number] ends when the phone goes idle. Returns what the phone wrote. */
    fun state(code: Int, number: String?): String? {
        if (code == 2 && !number.isNullOrEmpty()) offhook = number to System.currentTimeMillis()
        if (code != 0) return null
        val (dialled, start) = offhook ?: return null
        offhook = null
        val duration = maxOf(1L, (System.currentTimeMillis() - start) / 1000)
        rows += Row(dialled, start, duration, CallLog.Calls.OUTGOING_TYPE)
        val file = File(recordDir, "${dialled}_${SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date(start))}.m4a")
        file.writeBytes(ByteArray(2048) { (it % 251).toByte() })
        return "call log $dialled ${duration}s, recording ${file.name}"
    }

    /** The system call log: `number=? AND type='T' AND date > D` as the plug-in asks, in date order, `limit` honoured. */
    private inner class CallLogProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val type = selection?.let { Regex("type\\s*=\\s*'?(\\d+)").find(it)?.groupValues?.get(1)?.toInt() }
            val after = selection?.let { Regex("date\\s*>\\s*(\\d+)").find(it)?.groupValues?.get(1)?.toLong() }
            val number = if (selection?.contains("number=?") == true) selectionArgs?.firstOrNull() else null
            val found = rows.filter { (number == null || it.number == number) && (type == null || it.type == type) && (after == null || it.date > after) }
                .sortedBy { if (sortOrder?.contains("DESC", true) == true) -it.date else it.date }
                .take(uri.getQueryParameter("limit")?.toIntOrNull() ?: Int.MAX_VALUE)
            return MatrixCursor(arrayOf("number", "date", "duration", "type", "phone_account_address")).apply {
                found.forEach { addRow(arrayOf<Any>(it.number, it.date, it.duration, it.type, ownNumber)) }
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
