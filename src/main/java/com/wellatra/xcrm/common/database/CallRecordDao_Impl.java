/*
 * Each write runs in its own transaction on the shared RoomDatabase. Inserts go through an
 * EntityInsertionAdapter, while update and delete each reuse one compiled statement through
 * acquire and release. Both queries build a pooled RoomSQLiteQuery and pass it to read. read maps
 * every cursor row to a CallRecordEntity, then closes the cursor and returns the query to the
 * pool. Column names here must match the table that AppDataBase_Impl creates.
 */
package com.wellatra.xcrm.common.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of CallRecordDao that AppDataBase_Impl hands out, written in the form Room's
 * annotation processor gives it: each method runs the SQL of its annotation with bound values.
 */
public final class CallRecordDao_Impl implements CallRecordDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CallRecordEntity> __insertionAdapterOfCallRecordEntity;

    /**
     * acquire hands out the compiled statement, and release must follow even on failure so the
     * next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateRecord;

    private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

    public CallRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCallRecordEntity = new EntityInsertionAdapter<CallRecordEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id;
                // any other id is inserted as given. OR ABORT makes a duplicate id fail the
                // statement.
                return "INSERT OR ABORT INTO `CallRecordEntity`(`call_id`,`user_id`,`pid`,`record_info`,`MSG`,`state`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CallRecordEntity value) {
                // Indexes follow the column list above, from call_id at 1 to id at 7.
                stmt.bindString(1, value.getCallId());
                stmt.bindLong(2, value.getUserId());
                stmt.bindLong(3, value.getPid());
                stmt.bindString(4, value.getRecordInfo());
                stmt.bindString(5, value.getMsg());
                stmt.bindLong(6, value.getState());
                stmt.bindLong(7, value.getId());
            }
        };
        this.__preparedStmtOfUpdateRecord = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update callrecordentity set record_info=?,MSG=?,state=? where call_id=? ";
            }
        };
        this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from callrecordentity where call_id=?";
            }
        };
    }

    @Override
    public void insert(CallRecordEntity... entity) {
        // All entities share one transaction: if one insert fails, endTransaction without
        // setTransactionSuccessful rolls back those inserted before it.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCallRecordEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateRecord(String callId, String info, String msg, int state) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecord.acquire();
        __db.beginTransaction();
        try {
            // Bind order follows the placeholders: record_info, MSG, state, then call_id in the
            // WHERE clause.
            _stmt.bindString(1, info);
            _stmt.bindString(2, msg);
            _stmt.bindLong(3, state);
            _stmt.bindString(4, callId);
            // Updates every row with this call_id; no matching row is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateRecord.release(_stmt);
        }
    }

    @Override
    public void deleteRecord(String callId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindString(1, callId);
            // Removes every row with this call_id; an unknown id deletes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteRecord.release(_stmt);
        }
    }

    @Override
    public List<CallRecordEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM callrecordentity", 0);
        return read(_statement);
    }

    @Override
    public List<CallRecordEntity> loadAllById(long userId, long pid) {
        // Returns at most the ten newest rows for this user and pid; e.g. with ids 1 to 15 stored,
        // it returns ids 15 down to 6.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM callrecordentity WHERE user_id = ? AND pid = ? ORDER BY id DESC LIMIT 10", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, pid);
        return read(_statement);
    }

    private List<CallRecordEntity> read(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow fails at once if a column is missing, instead of reading a
            // wrong index.
            final int _callId = _cursor.getColumnIndexOrThrow("call_id");
            final int _userId = _cursor.getColumnIndexOrThrow("user_id");
            final int _pid = _cursor.getColumnIndexOrThrow("pid");
            final int _recordInfo = _cursor.getColumnIndexOrThrow("record_info");
            final int _msg = _cursor.getColumnIndexOrThrow("MSG");
            final int _state = _cursor.getColumnIndexOrThrow("state");
            final int _id = _cursor.getColumnIndexOrThrow("id");
            // Sized to the row count; an empty result gives an empty list, never null.
            final List<CallRecordEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CallRecordEntity _item = new CallRecordEntity(_cursor.getString(_callId), _cursor.getLong(_userId),
                        _cursor.getLong(_pid), _cursor.getString(_recordInfo), _cursor.getString(_msg), _cursor.getInt(_state));
                // id is not a constructor argument, so it is set after the entity is built.
                _item.setId(_cursor.getInt(_id));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool on every path; the statement
            // must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}
