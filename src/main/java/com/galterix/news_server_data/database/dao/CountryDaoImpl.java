/*
 * Implements CountryDao on Room's low-level API with the same pattern as ArticleDaoImpl. Writes
 * use a constructor-built insertion adapter and a shared DELETE statement, each run inside its own
 * transaction. Reads use a pooled zero-argument query whose cursor is mapped row by row into
 * Country objects. Cursors and statements are returned in finally blocks.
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

import com.galterix.news_server_data.models.room_entity.Country;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDaoImpl implements CountryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CountryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
            @Override
            public String createQuery() {
                // The bind positions follow this column list: name is 1, countryCode is 2 and
                // timeZone is 3.
                return "INSERT OR REPLACE INTO `Country`(`name`,`countryCode`,`timeZone`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final Country entity) {
                // Null strings are bound as SQL NULL because bindString does not accept null.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                if (entity.getCountryCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCountryCode());
                }
                if (entity.getTimeZone() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTimeZone());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Country";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<Country> countries) {
        __db.assertNotSuspendingTransaction();
        // The whole list commits together; if any row fails, endTransaction rolls back the rows
        // already inserted.
        __db.beginTransaction();
        try {
            // An existing row with the same key is replaced rather than causing a conflict error.
            __insertionAdapterOfCountry.insert(countries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Country> getAll() {
        final String _sql = "SELECT * FROM Country";
        // Zero argument slots, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Indexes are looked up by name, so a missing column throws before any row is read.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            // An empty table yields an empty list, not null.
            final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Country _item;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCountryCode;
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                // The argument order must match Country's parameters; swapping two of these
                // Strings would still compile and silently mix fields.
                _item = new Country(_tmpName,_tmpCountryCode,_tmpTimeZone);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the next call can reuse the
        // shared statement.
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
