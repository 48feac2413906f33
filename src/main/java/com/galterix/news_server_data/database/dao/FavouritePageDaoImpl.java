/*
 * Stores which news pages the user follows as FavouritePageEntry rows, each a pageId and a
 * subscribed flag. Every write method wraps its adapter call in a transaction that commits only if
 * the call returns. Every one-shot read runs a pooled query and maps the rows with readEntries.
 * observeAll works differently: it gives Room's invalidation tracker a query that runs again
 * whenever the FavouritePageEntry table changes, and delivers the new list through LiveData.
 */
package com.galterix.news_server_data.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galterix.news_server_data.models.room_entity.FavouritePageEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for FavouritePageEntry. Cursors and pooled queries are always released
 * in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouritePageDaoImpl implements FavouritePageDao {
    private final RoomDatabase __db;

    // subscribed is bound as 1 or 0 because SQLite has no boolean type. OR REPLACE makes an entry
    // that clashes with a stored row on a key or unique column replace that row.
    private final EntityInsertionAdapter<FavouritePageEntry> __insertionAdapterOfFavouritePageEntry;

    // Deletes by pageId alone, so the subscribed value of the passed entry plays no part in which
    // row goes.
    private final EntityDeletionOrUpdateAdapter<FavouritePageEntry> __deletionAdapterOfFavouritePageEntry;

    // Binds pageId into both the SET and the WHERE clause, so the key is rewritten to itself and
    // only subscribed changes. An entry whose pageId has no row updates nothing and adds nothing.
    private final EntityDeletionOrUpdateAdapter<FavouritePageEntry> __updateAdapterOfFavouritePageEntry;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FavouritePageDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavouritePageEntry = new EntityInsertionAdapter<FavouritePageEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FavouritePageEntry`(`pageId`,`subscribed`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final FavouritePageEntry entity) {
                if (entity.getPageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPageId());
                }
                statement.bindLong(2, entity.getSubscribed() ? 1 : 0);
            }
        };
        this.__deletionAdapterOfFavouritePageEntry = new EntityDeletionOrUpdateAdapter<FavouritePageEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FavouritePageEntry` WHERE `pageId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final FavouritePageEntry entity) {
                if (entity.getPageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPageId());
                }
            }
        };
        this.__updateAdapterOfFavouritePageEntry = new EntityDeletionOrUpdateAdapter<FavouritePageEntry>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `FavouritePageEntry` SET `pageId` = ?,`subscribed` = ? WHERE `pageId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final FavouritePageEntry entity) {
                if (entity.getPageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPageId());
                }
                statement.bindLong(2, entity.getSubscribed() ? 1 : 0);
                if (entity.getPageId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPageId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM FavouritePageEntry";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<FavouritePageEntry> entries) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so an exception part way through
            // leaves none of it stored.
            __insertionAdapterOfFavouritePageEntry.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final FavouritePageEntry entry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavouritePageEntry.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final FavouritePageEntry entry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entry's pageId and runs the DELETE. Removing a pageId that has no
            // row is not an error.
            __deletionAdapterOfFavouritePageEntry.handle(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final FavouritePageEntry entry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With OR ABORT, an update that breaks a constraint is undone and throws, and
            // endTransaction then rolls back.
            __updateAdapterOfFavouritePageEntry.handle(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction, so the shared
        // statement is not handed to another caller while this delete runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<FavouritePageEntry> getAll() {
        final String _sql = "SELECT * FROM FavouritePageEntry";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            return readEntries(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<FavouritePageEntry>> observeAll() {
        final String _sql = "SELECT * FROM FavouritePageEntry";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs call() away from the calling thread while the LiveData is active, and again
        // after each change to FavouritePageEntry. The false argument means the query is not
        // wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"FavouritePageEntry"}, false, new Callable<List<FavouritePageEntry>>() {
            @Override
            public List<FavouritePageEntry> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    return readEntries(_cursor);
                } finally {
                    // Only the cursor is closed here. The statement is run again on every change,
                    // so it is kept until the callable itself is finalized.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public FavouritePageEntry findByPageId(final String pageID) {
        // LIKE ignores case for ASCII letters and treats % and _ in pageID as wildcards. When
        // several rows match, the first one read is returned; no match gives null.
        final String _sql = "SELECT * FROM FavouritePageEntry WHERE pageId like ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pageID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final List<FavouritePageEntry> _entries = readEntries(_cursor);
            return _entries.isEmpty() ? null : _entries.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<FavouritePageEntry> readEntries(final Cursor _cursor) {
        // Column indexes are found by name once per cursor, and a missing column throws before any
        // row is read.
        final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
        final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
        // The list is sized to the row count, so an empty table gives an empty list, not null.
        final List<FavouritePageEntry> _result = new ArrayList<FavouritePageEntry>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final String _tmpPageId;
            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
            final boolean _tmpSubscribed;
            // Any non-zero stored value reads back as subscribed, matching the 1 or 0 the adapters
            // write.
            _tmpSubscribed = _cursor.getInt(_cursorIndexOfSubscribed) != 0;
            _result.add(new FavouritePageEntry(_tmpPageId,_tmpSubscribed));
        }
        return _result;
    }
}
