/*
 * Persists SavedArticle rows in Room, turning each object into a nine-column row and back. The
 * insert adapter skips articles that clash with a stored row, the delete adapter removes by id,
 * and a shared statement empties the table; each write runs in its own transaction.
 * getSavedArticles returns LiveData that Room queries again whenever the SavedArticle table
 * changes, while getArticleById reads once and returns the first match or null. The image list and
 * the publication time pass through converter classes on the way in and on the way out.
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

import com.galterix.news_server_data.database.converters.DateConverter;
import com.galterix.news_server_data.database.converters.ArticleImageListConverter;
import com.galterix.news_server_data.models.room_entity.ArticleImage;
import com.galterix.news_server_data.models.room_entity.SavedArticle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SavedArticleDaoImpl implements SavedArticleDao {
    /**
     * Used by every adapter and query here; the LiveData query also relies on its invalidation
     * tracker.
     */
    private final RoomDatabase __db;
    /**
     * Uses INSERT OR IGNORE, so saving an article whose row clashes on a uniqueness constraint
     * keeps the stored row and raises no error.
     */
    private final EntityInsertionAdapter<SavedArticle> __insertionAdapterOfSavedArticle;
    private final EntityDeletionOrUpdateAdapter<SavedArticle> __deletionAdapterOfSavedArticle;
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public SavedArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedArticle = new EntityInsertionAdapter<SavedArticle>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `SavedArticle`(`imageLinkList`,`articleText`,`id`,`pageName`,`pageId`,`newspaperName`,`title`,`publicationTime`,`previewImageLink`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SavedArticle value) {
                // The image list is turned into a single string by the converter, and a null
                // result is stored as NULL.
                String _tmp = ArticleImageListConverter.toJson(value.getImageLinkList());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }

                if (value.getArticleText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getArticleText());
                }

                if (value.getId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getId());
                }

                if (value.getPageName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPageName());
                }

                if (value.getPageId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPageId());
                }

                if (value.getNewspaperName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNewspaperName());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTitle());
                }

                // The publication time goes into an integer column and is read back through
                // DateConverter.fromTimestamp.
                stmt.bindLong(8, DateConverter.toTimestamp(value.getPublicationTime()));

                if (value.getPreviewImageLink() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPreviewImageLink());
                }
            }
        };

        // Deletes by id alone; no other field of the passed article is bound.
        this.__deletionAdapterOfSavedArticle = new EntityDeletionOrUpdateAdapter<SavedArticle>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SavedArticle` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SavedArticle value) {
                // A null id binds NULL, which matches no row, so nothing is deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };

        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Article";
            }
        };
        // Empties SavedArticle. Because Room tracks writes to that table, active observers of
        // getSavedArticles are queried again afterwards.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM SavedArticle";
            }
        };
    }

    @Override
    public LiveData<List<SavedArticle>> getSavedArticles() {
        final String _sql = "SELECT * FROM SavedArticle";
        // Acquired once for each returned LiveData and reused by every query it runs, so it cannot
        // be released at the end of each call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs the callable again each time the SavedArticle table is invalidated while the
        // LiveData is active; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"SavedArticle"}, false, new Callable<List<SavedArticle>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<SavedArticle> call() throws Exception {
                // Runs on Room's background query executor for each new result, not on the thread
                // that asked for the LiveData.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);

                List _result;
                try {
                    int _cursorIndexOfImageLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkList");
                    int _cursorIndexOfArticleText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleText");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageName");
                    int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    int _cursorIndexOfNewspaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTime");
                    int _cursorIndexOfPreviewImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageLink");
                    // Sized to the row count; an empty table yields an empty list that observers
                    // still receive.
                    _result = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        final String _item_id;
                        _item_id = _cursor.getString(_cursorIndexOfId);
                        final String _item_pageName;
                        _item_pageName = _cursor.getString(_cursorIndexOfPageName);
                        final String _item_pageId;
                        _item_pageId = _cursor.getString(_cursorIndexOfPageId);
                        final String _item_newspaperName;
                        _item_newspaperName = _cursor.getString(_cursorIndexOfNewspaperName);
                        final String _item_title;
                        _item_title = _cursor.getString(_cursorIndexOfTitle);
                        final Date _item_publicationTime;
                        // The stored long is boxed and then turned into a Date by
                        // DateConverter.fromTimestamp.
                        final Long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfPublicationTime);
                        _item_publicationTime = DateConverter.fromTimestamp(_tmp);
                        final String _item_previewImageLink;
                        _item_previewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                        // The constructor takes the seven plain columns; the image list and the
                        // article text are filled in through setters afterwards.
                        final SavedArticle _item = new SavedArticle(_item_id, _item_pageName, _item_pageId, _item_newspaperName, _item_title, _item_publicationTime, _item_previewImageLink);
                        final List<ArticleImage> _item_imageLinkList;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                        _item_imageLinkList = ArticleImageListConverter.fromJson(_tmp_1);
                        _item.setImageLinkList(_item_imageLinkList);
                        final String _item_articleText;
                        _item_articleText = _cursor.getString(_cursorIndexOfArticleText);
                        _item.setArticleText(_item_articleText);
                        _result.add(_item);
                    }
                } finally {
                    // Only the cursor is closed here, because the statement must survive for the
                    // next invalidation.
                    _cursor.close();
                }

                return _result;
            }
        });
    }

    @Override
    public void insertAll(SavedArticle... articles) {
        // Room check that fails fast if this blocking call is made inside a Room suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // One transaction covers all given articles. An exception rolls every insert back, while
        // ignored clashes do not count as failures.
        __db.beginTransaction();

        try {
            // With no arguments the varargs array is empty and nothing is inserted, yet the
            // transaction still commits.
            __insertionAdapterOfSavedArticle.insert(articles);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(SavedArticle article) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // The affected-row count is dropped, so deleting an article that is not stored fails
            // silently.
            __deletionAdapterOfSavedArticle.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement returns even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public SavedArticle getArticleById(String id) {
        final String _sql = "SELECT * FROM SavedArticle WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and id = NULL matches nothing, so the method then returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfImageLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLinkList");
            final int _cursorIndexOfArticleText = CursorUtil.getColumnIndexOrThrow(_cursor, "articleText");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageName");
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
            final int _cursorIndexOfNewspaperName = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperName");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublicationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationTime");
            final int _cursorIndexOfPreviewImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageLink");
            final SavedArticle _result;
            // Only the first matching row is mapped; when no row matches, the else branch returns
            // null.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPageName;
                _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
                final String _tmpPageId;
                _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                final String _tmpNewspaperName;
                _tmpNewspaperName = _cursor.getString(_cursorIndexOfNewspaperName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final Date _tmpPublicationTime;
                final Long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfPublicationTime);
                _tmpPublicationTime = DateConverter.fromTimestamp(_tmp);
                final String _tmpPreviewImageLink;
                _tmpPreviewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                _result = new SavedArticle(_tmpId, _tmpPageName, _tmpPageId, _tmpNewspaperName, _tmpTitle, _tmpPublicationTime, _tmpPreviewImageLink);
                final List<ArticleImage> _tmpImageLinkList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                // The stored string goes back through the same converter that wrote it, rebuilding
                // the image list.
                _tmpImageLinkList = ArticleImageListConverter.fromJson(_tmp_1);
                _result.setImageLinkList(_tmpImageLinkList);
                final String _tmpArticleText;
                _tmpArticleText = _cursor.getString(_cursorIndexOfArticleText);
                _result.setArticleText(_tmpArticleText);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Unlike the query in `getSavedArticles`, this statement is used once, so it is handed
            // to `release()` right after the cursor closes.
            _cursor.close();
            _statement.release();
        }
    }
}
