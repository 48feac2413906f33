/*
 * Runs the NewspaperDao operations against a RoomDatabase with explicit SQL and cursor mapping.
 * The constructor prepares an insertion adapter that binds the four Newspaper columns into an
 * INSERT OR REPLACE, plus one shared DELETE statement. insertAll and deleteAll run these inside a
 * transaction that commits only when the statement returns normally. getAll and getById each take
 * a pooled query, read columns by name and build Newspaper objects through the four-argument
 * constructor, so the unstored active flag always starts at its default of true.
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

import com.galterix.news_server_data.models.room_entity.Newspaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for Newspaper. Cursors and pooled queries are always released in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewspaperDaoImpl implements NewspaperDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Newspaper> __insertionAdapterOfNewspaper;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NewspaperDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Placeholders 1 to 4 take id, name, countryName and languageId in the order the INSERT
        // names them. With OR REPLACE, an incoming row whose id is already stored removes that row
        // first, so the newest copy wins.
        this.__insertionAdapterOfNewspaper = new EntityInsertionAdapter<Newspaper>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Newspaper`(`id`,`name`,`countryName`,`languageId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final Newspaper entity) {
                // Each field is bound as SQL NULL when absent, because bindString does not take
                // null.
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
                if (entity.getCountryName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCountryName());
                }
                if (entity.getLanguageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLanguageId());
                }
            }
        };
        // Compiled once and lent to each deleteAll call through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Newspaper";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<Newspaper> newspapers) {
        // Room's guard against running this blocking call inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows share one transaction. Should any insert throw, setTransactionSuccessful is
            // never reached and endTransaction undoes the rows already written, so none of the
            // list remains.
            __insertionAdapterOfNewspaper.insert(newspapers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Newspaper> getAll() {
        final String _sql = "SELECT * FROM Newspaper";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Columns are found by name once before the loop, and a missing one throws here before
            // any row is mapped.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
            // The list is sized from the cursor's row count and is empty, not null, for an empty
            // table.
            final List<Newspaper> _result = new ArrayList<Newspaper>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Newspaper _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                final String _tmpLanguageId;
                _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
                // Only the four stored columns reach the constructor; active is not read from the
                // row.
                _item = new Newspaper(_tmpId,_tmpName,_tmpCountryName,_tmpLanguageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Newspaper getById(final String id) {
        final String _sql = "SELECT * FROM Newspaper WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The one placeholder sits at position 1. A null id is bound as NULL, and since id = NULL
        // is never true in SQL, such a call finds no row.
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
            final Newspaper _result;
            // id is the primary key, so at most one row comes back and only the first is read. For
            // example, with only np_1 stored, getById("np_9") makes moveToFirst return false and
            // the result is null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                final String _tmpLanguageId;
                _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
                _result = new Newspaper(_tmpId,_tmpName,_tmpCountryName,_tmpLanguageId);
            } else {
                _result = null;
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
            // The deleted-row count is discarded; the call returns the same way for an empty
            // table.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
