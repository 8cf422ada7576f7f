/*
 * Room database stored in crm.db that holds CallRecordEntity rows. It is shared as one
 * process-wide instance, created on the first read of instance, and its rows are reached through
 * callRecordDao().
 */
package com.wellatra.xcrm.common.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * App数据库
 */
@Database(entities = [(CallRecordEntity::class)], version = 1)
abstract class AppDataBase : RoomDatabase() {

    abstract fun callRecordDao(): CallRecordDao


    companion object {

        @Volatile
        private var INSTANCE: AppDataBase? = null

        val instance: AppDataBase get() =
                INSTANCE ?: synchronized(this) {
                    // The second check under the lock stops two racing threads from each building
                    // a database, and @Volatile makes the assigned instance visible to other
                    // threads.
                    INSTANCE
                            ?: buildDatabase(ApplicationWrapper.getAInstance().application).also { INSTANCE = it }
                }

        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context.applicationContext,
                        AppDataBase::class.java, "crm.db")
                        .build()
    }
}
