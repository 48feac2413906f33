/*
 * Carries out LanguageDao against the Language table, whose rows hold an id and a name. insertAll
 * and deleteAll run inside a transaction that commits only when the statement returns, so a
 * failure leaves the table as it was. getAll and getById run a pooled query, bind any argument and
 * build Language objects from cursor columns looked up by name.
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

import com.galterix.news_server_data.models.room_entity.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for Language. Cursors and pooled queries are always released in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageDaoImpl implements LanguageDao {
    private final RoomDatabase __db;

    // Its OR REPLACE means an inserted language that clashes with a stored row on a key or unique
    // column replaces that row instead of failing.
    private final EntityInsertionAdapter<Language> __insertionAdapterOfLanguage;

    // Compiles the DELETE once; acquire and release lend it out for reuse.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LanguageDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLanguage = new EntityInsertionAdapter<Language>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Language`(`id`,`name`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final Language entity) {
                // A null id or name is bound as SQL NULL, because bindString rejects null.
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
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Language";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<Language> languages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All languages go in one transaction, so an exception part way through keeps none of
            // them; an empty list stores nothing.
            __insertionAdapterOfLanguage.insert(languages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Language> getAll() {
        final String _sql = "SELECT * FROM Language";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count, so an empty table gives an empty list, never null.
            final List<Language> _result = new ArrayList<Language>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Language _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item = new Language(_tmpId,_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing returns the query object to Room's pool for reuse, so it must not be
            // touched afterwards.
            _statement.release();
        }
    }

    @Override
    public Language getById(final String id) {
        final String _sql = "SELECT * FROM Language WHERE id = ?";
        // The second argument is the number of placeholders the pooled query binds: one here, for
        // the id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and id = NULL is never true in SQL, so getById(null) returns null.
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
            final Language _result;
            // Only the first row is read, so if several rows shared the id the rest would be
            // ignored; no row gives null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result = new Language(_tmpId,_tmpName);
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
        // Taken before the transaction and handed back only after endTransaction, so no other
        // caller gets this statement while the delete runs.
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
}
