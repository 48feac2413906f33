/*
 * Implements ArticleDao on Room's low-level API. Writes go through one insertion adapter and one
 * shared DELETE statement, both built in the constructor and bound to the same RoomDatabase. Each
 * read acquires a pooled RoomSQLiteQuery, binds pageId, walks the cursor and maps each row to an
 * Article. Both writes run inside a transaction opened and closed here, and every method first
 * asserts it is not inside a suspending transaction. Cursors and statements are released in
 * finally blocks, so a failing query still returns them to their pools.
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

import com.galterix.news_server_data.database.converters.ArticleImageListConverter;
import com.galterix.news_server_data.database.converters.DateConverter;
import com.galterix.news_server_data.models.room_entity.Article;
import com.galterix.news_server_data.models.room_entity.ArticleImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleDaoImpl implements ArticleDao {
    // Database that owns the connection, the transactions and the statement pools used by every
    // method.
    private final RoomDatabase __db;

    // Built once per DAO; its prepared statement is reused for each inserted entity.
    private final EntityInsertionAdapter<Article> __insertionAdapterOfArticle;

    // Shared DELETE statement; every acquire must be paired with a release so the next call can
    // reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ArticleDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfArticle = new EntityInsertionAdapter<Article>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the 1-based positions that bind uses: id is 1 and
                // created is 10. Adding or moving a column means renumbering every bind call.
                return "INSERT OR REPLACE INTO `Article`(`id`,`pageId`,`newspaperId`,`title`,`articleText`,`publicationTimeRTDB`,`publicationTime`,`imageLinkList`,`previewImageLink`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final Article entity) {
                // Each nullable String column is bound as SQL NULL when its getter returns null,
                // since bindString rejects null.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getPageId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPageId());
                }
                if (entity.getNewspaperId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNewspaperId());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getTitle());
                }
                if (entity.getArticleText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getArticleText());
                }
                // publicationTimeRTDB is a boxed Long, so null is stored as NULL rather than 0.
                if (entity.getPublicationTimeRTDB() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getPublicationTimeRTDB());
                }
                // publicationTime is stored as the long that DateConverter produces, which lets
                // the queries ORDER BY publicationTime numerically.
                statement.bindLong(7, DateConverter.toTimestamp(entity.getPublicationTime()));
                // The image list is stored as one JSON text column; a null JSON result leaves the
                // column NULL.
                final String _tmp = ArticleImageListConverter.toJson(entity.getImageLinkList());
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                if (entity.getPreviewImageLink() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPreviewImageLink());
                }
                // created is read back as a primitive long and is bound here without a null
                // branch.
                statement.bindLong(10, entity.getCreated());
            }
        };
        // DELETE takes no arguments, so one statement can be shared by every deleteAll call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Article";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<Article> articles) {
        // This Room check fails fast if this blocking call runs inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // All rows go in one transaction. If insert throws part way, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole list. For example, a failure on the
        // third of five articles leaves none of the five stored.
        __db.beginTransaction();
        try {
            // A row whose key already exists is replaced, so saving a fetched article again
            // updates it instead of failing.
            __insertionAdapterOfArticle.insert(articles);
            __db.setTransactionSuccessful();
        } finally {
            // This must run even on failure, or the transaction would stay open on this
            // connection.
            __db.endTransaction();
        }
    }

    @Override
    public int countPageArticles(final String pageId) {
        final String _sql = "SELECT COUNT(*) FROM Article WHERE pageId=?";
        // Pooled query with one argument slot; the release in the finally block returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null pageId binds NULL, and pageId=NULL matches no row in SQL, so the count is 0.
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _result;
            // COUNT(*) always yields one row, so the 0 fallback only guards an empty cursor. With
            // three rows for page p1, the result is 3.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even when
            // reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Article getLatestPageArticle(final String pageId) {
        // Same mapping as getPageArticles, limited to the newest row. With publication times 10,
        // 30 and 20, the row at 30 is returned.
        final String _sql = "SELECT * FROM Article WHERE pageId=? ORDER BY publicationTime DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are resolved by name once, before any row is read; a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfArticleText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleText");
            final int _cursorIndexOfPublicationTimeRTDB = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTimeRTDB");
            final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTime");
            final int _cursorIndexOfImageLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkList");
            final int _cursorIndexOfPreviewImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageLink");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final Article _result;
            // moveToFirst is false when the page has no rows, so the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPageId;
                _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                final String _tmpNewspaperId;
                _tmpNewspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpArticleText;
                _tmpArticleText = _cursor.getString(_cursorIndexOfArticleText);
                final Long _tmpPublicationTimeRTDB;
                // getLong cannot express NULL, so isNull is checked first to keep a missing value
                // distinct from 0.
                if (_cursor.isNull(_cursorIndexOfPublicationTimeRTDB)) {
                    _tmpPublicationTimeRTDB = null;
                } else {
                    _tmpPublicationTimeRTDB = _cursor.getLong(_cursorIndexOfPublicationTimeRTDB);
                }
                final Date _tmpPublicationTime;
                final Long _tmp;
                // The value is read as a long and turned back into a Date through the same
                // converter used when binding.
                _tmp = _cursor.getLong(_cursorIndexOfPublicationTime);
                _tmpPublicationTime = DateConverter.fromTimestamp(_tmp);
                final List<ArticleImage> _tmpImageLinkList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                // The JSON text written by insertAll is parsed back into the image list.
                _tmpImageLinkList = ArticleImageListConverter.fromJson(_tmp_1);
                final String _tmpPreviewImageLink;
                _tmpPreviewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                // The argument order must match the Article constructor; swapping two String
                // fields would still compile and silently mix their values.
                _result = new Article(_tmpId,_tmpPageId,_tmpNewspaperId,_tmpTitle,_tmpArticleText,_tmpPublicationTimeRTDB,_tmpPublicationTime,_tmpImageLinkList,_tmpPreviewImageLink,_tmpCreated);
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
    public Article getOldestPageArticle(final String pageId) {
        // Mirror of getLatestPageArticle in ascending order, so the smallest publicationTime wins:
        // with times 10, 30 and 20 it returns the row at 10. Among rows sharing that time, the
        // query does not fix which one is chosen.
        final String _sql = "SELECT * FROM Article WHERE pageId=? ORDER BY publicationTime ASC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfArticleText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleText");
            final int _cursorIndexOfPublicationTimeRTDB = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTimeRTDB");
            final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTime");
            final int _cursorIndexOfImageLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkList");
            final int _cursorIndexOfPreviewImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageLink");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final Article _result;
            // No row gives null, as in getLatestPageArticle.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPageId;
                _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                final String _tmpNewspaperId;
                _tmpNewspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpArticleText;
                _tmpArticleText = _cursor.getString(_cursorIndexOfArticleText);
                final Long _tmpPublicationTimeRTDB;
                if (_cursor.isNull(_cursorIndexOfPublicationTimeRTDB)) {
                    _tmpPublicationTimeRTDB = null;
                } else {
                    _tmpPublicationTimeRTDB = _cursor.getLong(_cursorIndexOfPublicationTimeRTDB);
                }
                final Date _tmpPublicationTime;
                final Long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfPublicationTime);
                _tmpPublicationTime = DateConverter.fromTimestamp(_tmp);
                final List<ArticleImage> _tmpImageLinkList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                _tmpImageLinkList = ArticleImageListConverter.fromJson(_tmp_1);
                final String _tmpPreviewImageLink;
                _tmpPreviewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _result = new Article(_tmpId,_tmpPageId,_tmpNewspaperId,_tmpTitle,_tmpArticleText,_tmpPublicationTimeRTDB,_tmpPublicationTime,_tmpImageLinkList,_tmpPreviewImageLink,_tmpCreated);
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
        // The shared statement is taken before the transaction starts and given back in finally,
        // after endTransaction, so it is never left checked out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes the rows of every page, not just one; the row count it returns is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Rolls back if executeUpdateDelete threw, which leaves the table untouched.
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Article> getPageArticles(final String pageId) {
        // Returns every article of the page, newest first; an unknown or null pageId yields an
        // empty list, never null.
        final String _sql = "SELECT * FROM Article WHERE pageId=? ORDER BY publicationTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfArticleText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleText");
            final int _cursorIndexOfPublicationTimeRTDB = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTimeRTDB");
            final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTime");
            final int _cursorIndexOfImageLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkList");
            final int _cursorIndexOfPreviewImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageLink");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            // getCount presizes the list to the number of rows the query returned.
            final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop; with no rows, the body never runs.
            while (_cursor.moveToNext()) {
                final Article _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPageId;
                _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                final String _tmpNewspaperId;
                _tmpNewspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpArticleText;
                _tmpArticleText = _cursor.getString(_cursorIndexOfArticleText);
                final Long _tmpPublicationTimeRTDB;
                if (_cursor.isNull(_cursorIndexOfPublicationTimeRTDB)) {
                    _tmpPublicationTimeRTDB = null;
                } else {
                    _tmpPublicationTimeRTDB = _cursor.getLong(_cursorIndexOfPublicationTimeRTDB);
                }
                final Date _tmpPublicationTime;
                final Long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfPublicationTime);
                _tmpPublicationTime = DateConverter.fromTimestamp(_tmp);
                final List<ArticleImage> _tmpImageLinkList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                _tmpImageLinkList = ArticleImageListConverter.fromJson(_tmp_1);
                final String _tmpPreviewImageLink;
                _tmpPreviewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                final long _tmpCreated;
                _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                _item = new Article(_tmpId,_tmpPageId,_tmpNewspaperId,_tmpTitle,_tmpArticleText,_tmpPublicationTimeRTDB,_tmpPublicationTime,_tmpImageLinkList,_tmpPreviewImageLink,_tmpCreated);
                // Rows are appended in cursor order, so the list keeps the DESC ordering of the
                // query.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query returns to the pool only after the cursor built from it is closed.
            _statement.release();
        }
    }
}
