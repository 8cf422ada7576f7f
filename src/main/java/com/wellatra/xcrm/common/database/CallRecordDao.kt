/*
 * Room queries on the callrecordentity table that read, insert, update and delete call records,
 * with updates and deletes keyed by call_id.
 */
package com.wellatra.xcrm.common.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

/**
 * 通话记录dao
 */
@Dao
interface CallRecordDao {
    @Query("SELECT * FROM callrecordentity")
    fun getAll(): List<CallRecordEntity>

    @Query("SELECT * FROM callrecordentity WHERE user_id = :userId AND pid = :pid ORDER BY id DESC LIMIT 10")
    fun loadAllById(userId: Long, pid: Long): List<CallRecordEntity>

    @Insert
    fun insert(vararg entity: CallRecordEntity)

    @Query("update callrecordentity set record_info=:info,MSG=:msg,state=:state where call_id=:callId ")
    fun updateRecord(callId: String, info: String, msg: String, state: Int)

    @Query("delete from callrecordentity where call_id=:callId")
    fun deleteRecord(callId: String)
}
