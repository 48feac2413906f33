/*
 * Runs the NewsCategoryDao operations against a RoomDatabase with explicit SQL and bindings. The
 * constructor prepares two reusable helpers from the same database: an insertion adapter that
 * binds each entity into an INSERT OR REPLACE, and a shared DELETE statement. Each write call then
 * only opens a transaction and hands them its work. Reads borrow a pooled query, map each cursor
 * row to a new NewsCategory and return a fresh list.
 */
package com.galterix.news_server_data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galterix.news_server_data.models.room_entity.NewsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for NewsCategory. Cursors and pooled queries are always released in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsCategoryDaoImpl implements NewsCategoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NewsCategory> __insertionAdapterOfNewsCategory;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NewsCategoryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds id to placeholder 1 and name to placeholder 2, in the column order the INSERT
        // names. Because of OR REPLACE, a list with two categories sharing an id leaves only the
        // later one stored.
        this.__insertionAdapterOfNewsCategory = new EntityInsertionAdapter<NewsCategory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `NewsCategory`(`id`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final NewsCategory entity) {
                // bindString does not take null, so an absent field is bound as SQL NULL instead.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
            }
        };
        // A single compiled DELETE that every deleteAll call borrows through acquire and hands
        // back through release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NewsCategory";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<NewsCategory> newsCategories) {
        // Room's guard that rejects this blocking call from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every row goes in under one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the whole list back. An
            // empty list simply commits nothing.
            __insertionAdapterOfNewsCategory.insert(newsCategories);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<NewsCategory> getAll() {
        final String _sql = "SELECT * FROM NewsCategory";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Positions are found by name once, so rows read the same whatever order the table
            // stores its columns in. A missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized from the row count; an empty table gives an empty list, never null.
            final List<NewsCategory> _result = new ArrayList<NewsCategory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NewsCategory _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item = new NewsCategory(_tmpId,_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is not returned, so callers cannot tell an empty table
            // from a cleared one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
