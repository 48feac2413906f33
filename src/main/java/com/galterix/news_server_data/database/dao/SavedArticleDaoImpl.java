package com.galterix.news_server_data.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.o;

import b.q.a.f_2;

import com.galterix.news_server_data.database.converters.DateConverter;
import com.galterix.news_server_data.database.converters.StringListConverter;
import com.galterix.news_server_data.models.room_entity.SavedArticle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the `SavedArticle` table. The image link list and the publication time pass through
 * converters on the way in and out.
 */
@SuppressWarnings("unchecked")
public final class SavedArticleDaoImpl implements SavedArticleDao {
    private final j __db;
    private final c_2<SavedArticle> __insertionAdapterOfSavedArticle;
    private final androidx.room.b_2<SavedArticle> __deletionAdapterOfSavedArticle;

    public SavedArticleDaoImpl(j __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedArticle = new c_2<SavedArticle>(__db) {
            @Override
            public String c() {
                // OR IGNORE keeps the copy already stored when a new row clashes with it. Saving
                // the same article twice does not overwrite it, unlike the `Page` insert.
                return "INSERT OR IGNORE INTO `SavedArticle`(`imageLinkList`,`articleText`,`id`,`pageName`,`pageId`,`newspaperName`,`title`,`publicationTime`,`previewImageLink`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, SavedArticle value) {
                // The list is stored as one string column. A null result from the converter takes
                // the null branch.
                String _tmp = StringListConverter.fromStringList(value.getImageLinkList());
                if (_tmp == null) {
                    stmt.b(1);
                } else {
                    stmt.a(1, _tmp);
                }

                if (value.getArticleText() == null) {
                    stmt.b(2);
                } else {
                    stmt.a(2, value.getArticleText());
                }

                if (value.getId() == null) {
                    stmt.b(3);
                } else {
                    stmt.a(3, value.getId());
                }

                if (value.getPageName() == null) {
                    stmt.b(4);
                } else {
                    stmt.a(4, value.getPageName());
                }

                if (value.getPageId() == null) {
                    stmt.b(5);
                } else {
                    stmt.a(5, value.getPageId());
                }

                if (value.getNewspaperName() == null) {
                    stmt.b(6);
                } else {
                    stmt.a(6, value.getNewspaperName());
                }

                if (value.getTitle() == null) {
                    stmt.b(7);
                } else {
                    stmt.a(7, value.getTitle());
                }

                stmt.b(8, DateConverter.fromDate(value.getPublicationTime()));

                if (value.getPreviewImageLink() == null) {
                    stmt.b(9);
                } else {
                    stmt.a(9, value.getPreviewImageLink());
                }
            }
        };

        this.__deletionAdapterOfSavedArticle = new androidx.room.b_2<SavedArticle>(__db) {
            @Override
            public String c() {
                // Only the id is used to match, so the other fields of the passed article do not
                // matter.
                return "DELETE FROM `SavedArticle` WHERE `id` = ?";
            }

            @Override
            public void a(f_2 stmt, SavedArticle value) {
                if (value.getId() == null) {
                    stmt.b(1);
                } else {
                    stmt.a(1, value.getId());
                }
            }
        };

        new o(__db) {
            @Override
            public String c() {
                return "DELETE FROM Article";
            }
        };
    }

    @Override
    public LiveData<List<SavedArticle>> getSavedArticles() {
        final String _sql = "SELECT * FROM SavedArticle";
        final m _statement = m.b(_sql, 0);
        // The query runs inside the callable, so the table is read each time the callable is
        // called rather than once here.
        return __db.g().a(new String[]{"SavedArticle"}, false, new Callable<List<SavedArticle>>() {
            @Override
            protected void finalize() {
                _statement.b();
            }

            @Override
            public List<SavedArticle> call() throws Exception {
                final Cursor _cursor = androidx.room.r.b_2.a(__db, _statement, false);

                List _result;
                try {
                    int _cursorIndexOfImageLinkList = androidx.room.r.a_2.a(_cursor, "imageLinkList");
                    int _cursorIndexOfArticleText = androidx.room.r.a_2.a(_cursor, "articleText");
                    int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
                    int _cursorIndexOfPageName = androidx.room.r.a_2.a(_cursor, "pageName");
                    int _cursorIndexOfPageId = androidx.room.r.a_2.a(_cursor, "pageId");
                    int _cursorIndexOfNewspaperName = androidx.room.r.a_2.a(_cursor, "newspaperName");
                    int _cursorIndexOfTitle = androidx.room.r.a_2.a(_cursor, "title");
                    int _cursorIndexOfPublicationTime = androidx.room.r.a_2.a(_cursor, "publicationTime");
                    int _cursorIndexOfPreviewImageLink = androidx.room.r.a_2.a(_cursor, "previewImageLink");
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
                        final Long _tmp;
                        // `getLong` returns a primitive, so `_tmp` is never null.
                        _tmp = _cursor.getLong(_cursorIndexOfPublicationTime);
                        _item_publicationTime = DateConverter.toDate(_tmp);
                        final String _item_previewImageLink;
                        _item_previewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                        // The constructor covers seven fields. The image link list and article
                        // text are filled in afterwards from their own columns.
                        final SavedArticle _item = new SavedArticle(_item_id, _item_pageName, _item_pageId, _item_newspaperName, _item_title, _item_publicationTime, _item_previewImageLink);
                        final List<String> _item_imageLinkList;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                        _item_imageLinkList = StringListConverter.toStringList(_tmp_1);
                        _item.setImageLinkList(_item_imageLinkList);
                        final String _item_articleText;
                        _item_articleText = _cursor.getString(_cursorIndexOfArticleText);
                        _item.setArticleText(_item_articleText);
                        _result.add(_item);
                    }
                } finally {
                    // Only the cursor is closed here, because the statement is reused on later
                    // calls.
                    _cursor.close();
                }

                return _result;
            }
        });
    }

    @Override
    public void insertAll(SavedArticle... articles) {
        __db.b();
        __db.c();

        try {
            // All articles in the array are written in one pass. An empty array writes nothing but
            // still runs the same steps.
            __insertionAdapterOfSavedArticle.a(articles);
            __db.m();
        } finally {
            __db.e();
        }
    }

    @Override
    public void delete(SavedArticle article) {
        __db.b();
        __db.c();

        try {
            __deletionAdapterOfSavedArticle.a(article);
            __db.m();
        } finally {
            __db.e();
        }
    }

    @Override
    public SavedArticle getArticleById(String id) {
        // A null id matches no row, so the method then returns null.
        final String _sql = "SELECT * FROM SavedArticle WHERE id=?";
        final m _statement = m.b(_sql, 1);
        if (id == null) {
            _statement.b(1);
        } else {
            _statement.a(1, id);
        }

        __db.b();
        final Cursor _cursor = androidx.room.r.b_2.a(__db, _statement, false);
        try {
            final int _cursorIndexOfImageLinkList = androidx.room.r.a_2.a(_cursor, "imageLinkList");
            final int _cursorIndexOfArticleText = androidx.room.r.a_2.a(_cursor, "articleText");
            final int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
            final int _cursorIndexOfPageName = androidx.room.r.a_2.a(_cursor, "pageName");
            final int _cursorIndexOfPageId = androidx.room.r.a_2.a(_cursor, "pageId");
            final int _cursorIndexOfNewspaperName = androidx.room.r.a_2.a(_cursor, "newspaperName");
            final int _cursorIndexOfTitle = androidx.room.r.a_2.a(_cursor, "title");
            final int _cursorIndexOfPublicationTime = androidx.room.r.a_2.a(_cursor, "publicationTime");
            final int _cursorIndexOfPreviewImageLink = androidx.room.r.a_2.a(_cursor, "previewImageLink");
            final SavedArticle _result;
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
                _tmpPublicationTime = DateConverter.toDate(_tmp);
                final String _tmpPreviewImageLink;
                _tmpPreviewImageLink = _cursor.getString(_cursorIndexOfPreviewImageLink);
                _result = new SavedArticle(_tmpId, _tmpPageName, _tmpPageId, _tmpNewspaperName, _tmpTitle, _tmpPublicationTime, _tmpPreviewImageLink);
                final List<String> _tmpImageLinkList;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfImageLinkList);
                _tmpImageLinkList = StringListConverter.toStringList(_tmp_1);
                _result.setImageLinkList(_tmpImageLinkList);
                final String _tmpArticleText;
                _tmpArticleText = _cursor.getString(_cursorIndexOfArticleText);
                _result.setArticleText(_tmpArticleText);
            } else {
                // No matching row yields null instead of an exception.
                _result = null;
            }
            return _result;
        } finally {
            // Unlike the query in `getSavedArticles`, this statement is used once, so it is handed
            // to `b()` right after the cursor closes.
            _cursor.close();
            _statement.b();
        }
    }
}
