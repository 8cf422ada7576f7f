/*
 * Room's runtime calls createOpenHelper to open the SQLite file, createInvalidationTracker to
 * watch the single table, and callRecordDao to get the DAO. Tables are created through
 * RoomOpenHelper's delegate on first open. The schema identity is stored in room_master_table, so
 * later opens can be checked against IDENTITY_HASH. clearAllTables empties the table and must run
 * off the main thread.
 */
package com.wellatra.xcrm.common.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * The implementation Room looks up for AppDataBase ("<name>_Impl"), written in the form Room's
 * annotation processor gives it: the schema of CallRecordEntity, version 1.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Written to room_master_table at creation and passed to RoomOpenHelper as both hashes it
     * compares when the database opens.
     */
    private static final String IDENTITY_HASH = "callrecordentity-v1";

    private volatile CallRecordDao _callRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version; the delegate supplies the table SQL and the open hooks.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column but id is NOT NULL; id takes the next AUTOINCREMENT value when an
                // insert gives it NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CallRecordEntity` (`call_id` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `record_info` TEXT NOT NULL, `MSG` TEXT NOT NULL, `state` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `CallRecordEntity`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker is started before user
                // callbacks run, so those callbacks can already query and observe.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only CallRecordEntity is tracked; a change to it notifies observers of that table.
        return new InvalidationTracker(this, "CallRecordEntity");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread, as the delete and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `CallRecordEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes pending changes into the
            // main database file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped while a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CallRecordDao callRecordDao() {
        // Double-checked locking on the volatile field gives one DAO per database and takes no
        // lock once the DAO exists.
        if (_callRecordDao != null) {
            return _callRecordDao;
        }
        synchronized (this) {
            if (_callRecordDao == null) {
                _callRecordDao = new CallRecordDao_Impl(this);
            }
            return _callRecordDao;
        }
    }
}
