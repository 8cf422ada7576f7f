package com.wellatra.xcrm.common.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * 通话记录
 */
@Entity
data class CallRecordEntity(
        @ColumnInfo(name = "call_id") val callId: String,
        @ColumnInfo(name = "user_id") val userId: Long,
        @ColumnInfo(name = "pid") val pid: Long,
        @ColumnInfo(name = "record_info") val recordInfo: String,
        @ColumnInfo(name = "MSG") val msg: String,
        @ColumnInfo(name = "state") val state: Int) {
    /**
     * As a body property it is ignored by equals, hashCode and copy, and leaving it at 0 lets Room
     * assign an id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
