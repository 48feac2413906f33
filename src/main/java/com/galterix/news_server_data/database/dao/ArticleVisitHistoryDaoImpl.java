/*
 * Reads and writes the ArticleSearchKeyWord table, whose rows hold an id and a created time.
 * Writes run inside a transaction that commits only when setTransactionSuccessful is reached, so
 * an exception leaves the table unchanged. Reads run a pooled query and turn the cursor into
 * entities through readKeyWords.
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

import com.galterix.news_server_data.models.room_entity.ArticleSearchKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the ArticleSearchKeyWord table. Cursors and pooled queries are
 * always released in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleVisitHistoryDaoImpl implements ArticleVisitHistoryDao {
    private final RoomDatabase __db;

    // Its OR REPLACE means an inserted keyword that clashes with a stored row on a key or unique
    // column replaces that row instead of failing.
    private final EntityInsertionAdapter<ArticleSearchKeyWord> __insertionAdapterOfArticleSearchKeyWord;

    // Compiles the DELETE once; acquire and release lend it out for reuse.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ArticleVisitHistoryDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfArticleSearchKeyWord = new EntityInsertionAdapter<ArticleSearchKeyWord>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ArticleSearchKeyWord`(`id`,`created`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ArticleSearchKeyWord entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                statement.bindLong(2, entity.getCreated());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ArticleSearchKeyWord";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<ArticleSearchKeyWord> keyWords) {
        // Room's check that this blocking call is not made inside a coroutine transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All keywords go in one transaction, so if one insert throws, none of the list is
            // kept; an empty list stores nothing.
            __insertionAdapterOfArticleSearchKeyWord.insert(keyWords);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and handed back only after it ends, so it
        // is not lent to another caller while this delete runs.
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
    public List<ArticleSearchKeyWord> findKeyWords(final String query) {
        // LIKE gives a pattern match that ignores case for ASCII letters and treats % and _ in the
        // query as wildcards. LIMIT 1 caps the list at one keyword. A null query matches nothing
        // and gives an empty list.
        final String _sql = "SELECT * FROM ArticleSearchKeyWord WHERE id LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            return readKeyWords(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArticleSearchKeyWord getFirst() {
        // There is no ORDER BY, so the row returned is whichever one SQLite reads first; an empty
        // table gives null.
        final String _sql = "SELECT * FROM ArticleSearchKeyWord LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final List<ArticleSearchKeyWord> _keyWords = readKeyWords(_cursor);
            return _keyWords.isEmpty() ? null : _keyWords.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<ArticleSearchKeyWord> readKeyWords(final Cursor _cursor) {
        // Column indexes are looked up by name once. A missing column throws
        // IllegalArgumentException before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final List<ArticleSearchKeyWord> _result = new ArrayList<ArticleSearchKeyWord>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreated;
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            _result.add(new ArticleSearchKeyWord(_tmpId,_tmpCreated));
        }
        return _result;
    }
}
