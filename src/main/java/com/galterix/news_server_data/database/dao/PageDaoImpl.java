package com.galterix.news_server_data.database.dao;

import android.database.Cursor;

import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.o;

import b.q.a.f_2;

import com.galterix.news_server_data.models.room_entity.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for the `Page` table. Each write goes through an adapter or a prepared statement
 * built once in the constructor. Each read maps rows back into `Page` objects.
 */
@SuppressWarnings("unchecked")
public final class PageDaoImpl implements PageDao {
    private final j database;
    private final c_2<Page> pageInsertionAdapter;
    private final androidx.room.b_2<Page> pageUpdateAdapter;
    private final o deleteAllStatement;
    private final o resetFetchStatusStatement;

    public PageDaoImpl(j database) {
        this.database = database;
        this.pageInsertionAdapter = new c_2<Page>(database) {
            @Override
            public String c() {
                // OR REPLACE means a page whose key clashes with a stored row replaces that row
                // instead of failing the batch. Placeholder positions 1–8 must follow the column
                // order written here.
                return "INSERT OR REPLACE INTO `Page`(`hasChild`,`hasData`,`topLevelPage`,`id`,`newspaperId`,`parentPageId`,`name`,`articleFetchStatus`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, Page value) {
                // Booleans are stored as 1 or 0. The readers below treat any nonzero value as
                // true.
                stmt.b(1, (long) (value.getHasChild() == true?1:0));
                stmt.b(2, (long) (value.getHasData() == true?1:0));
                stmt.b(3, (long) (value.getTopLevelPage() == true ? 1 : 0));
                // Each text field takes a separate branch when it is null. Slots 4–8 must stay
                // aligned with the column list in the SQL.
                if (value.getId() == null) {
                    stmt.b(4);
                } else {
                    stmt.a(4, value.getId());
                }

                if (value.getNewspaperId() == null) {
                    stmt.b(5);
                } else {
                    stmt.a(5, value.getNewspaperId());
                }

                if (value.getParentPageId() == null) {
                    stmt.b(6);
                } else {
                    stmt.a(6, value.getParentPageId());
                }

                if (value.getName() == null) {
                    stmt.b(7);
                } else {
                    stmt.a(7, value.getName());
                }

                if (value.getArticleFetchStatus() == null) {
                    stmt.b(8);
                } else {
                    stmt.a(8, value.getArticleFetchStatus());
                }

            }
        };
        this.pageUpdateAdapter = new androidx.room.b_2<Page>(database) {
            @Override
            public String c() {
                // Every column is overwritten, `id` included. The ninth placeholder is the `WHERE`
                // key, so a page with no stored row of that id changes nothing.
                return "UPDATE OR ABORT `Page` SET `hasChild` = ?,`hasData` = ?,`topLevelPage` = ?,`id` = ?,`newspaperId` = ?,`parentPageId` = ?,`name` = ?,`articleFetchStatus` = ? WHERE `id` = ?";
            }

            @Override
            public void a(f_2 stmt, Page value) {
                stmt.b(1, (long) (value.getHasChild() == true?1:0));
                stmt.b(2, (long) (value.getHasData() == true?1:0));
                stmt.b(3, (long) (value.getTopLevelPage() == true ? 1 : 0));
                if (value.getId() == null) {
                    stmt.b(4);
                } else {
                    stmt.a(4, value.getId());
                }

                if (value.getNewspaperId() == null) {
                    stmt.b(5);
                } else {
                    stmt.a(5, value.getNewspaperId());
                }

                if (value.getParentPageId() == null) {
                    stmt.b(6);
                } else {
                    stmt.a(6, value.getParentPageId());
                }

                if (value.getName() == null) {
                    stmt.b(7);
                } else {
                    stmt.a(7, value.getName());
                }

                if (value.getArticleFetchStatus() == null) {
                    stmt.b(8);
                } else {
                    stmt.a(8, value.getArticleFetchStatus());
                }
                // Slot 9 reuses the page's own id, so the row is matched by the id it already
                // carries.
                if (value.getId() == null) {
                    stmt.b(9);
                } else {
                    stmt.a(9, value.getId());
                }
            }
        };
        this.deleteAllStatement = new o(database) {
            @Override
            public String c() {
                String _query = "DELETE FROM Page";
                return _query;
            }
        };
        this.resetFetchStatusStatement = new o(database) {
            @Override
            public String c() {
                // Only `articleFetchStatus` is touched, and on every row. Pages are kept and just
                // marked as `has_more_article` again.
                String _query = "UPDATE Page SET articleFetchStatus='has_more_article'";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<Page> pageList) {
        this.database.b();
        this.database.c();

        try {
            this.pageInsertionAdapter.a(pageList);
            // Reached only after every page in the list was written. If any row throws, this is
            // skipped, but the `finally` call still runs.
            this.database.m();
        } finally {
            this.database.e();
        }

    }

    @Override
    public List<Page> getAll() {
        // An empty table gives an empty list, never null.
        m _statement = m.b("SELECT * FROM Page", 0);
        this.database.b();
        Cursor _cursor = androidx.room.r.b_2.a(this.database, _statement, false);

        List _result;
        try {
            // Column positions are looked up by name once, so the loop does not depend on the
            // column order of `SELECT *`.
            int _cursorIndexOfHasChild = androidx.room.r.a_2.a(_cursor, "hasChild");
            int _cursorIndexOfHasData = androidx.room.r.a_2.a(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = androidx.room.r.a_2.a(_cursor, "topLevelPage");
            int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
            int _cursorIndexOfNewspaperId = androidx.room.r.a_2.a(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = androidx.room.r.a_2.a(_cursor, "parentPageId");
            int _cursorIndexOfName = androidx.room.r.a_2.a(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = androidx.room.r.a_2.a(_cursor, "articleFetchStatus");
            // Capacity is sized from the row count, so the list never grows while filling.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_id = _cursor.getString(_cursorIndexOfId);
                String _item_newspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                String _item_parentPageId = _cursor.getString(_cursorIndexOfParentPageId);
                String _item_name = _cursor.getString(_cursorIndexOfName);
                String _item_articleFetchStatus = _cursor.getString(_cursorIndexOfArticleFetchStatus);

                // The constructor takes only the five text fields; the three flags are set after
                // it.
                Page _item = new Page(_item_id, _item_newspaperId, _item_parentPageId, _item_name, _item_articleFetchStatus);

                _item.setHasChild(_cursor.getInt(_cursorIndexOfHasChild) != 0);
                _item.setHasData(_cursor.getInt(_cursorIndexOfHasData) != 0);
                _item.setTopLevelPage(_cursor.getInt(_cursorIndexOfTopLevelPage) != 0);

                _result.add(_item);
            }
        } finally {
            // The cursor is closed on every path, including when reading a row throws.
            _cursor.close();
            _statement.b();
        }

        return _result;
    }

    @Override
    public void clearCache() {
        this.database.b();
        f_2 _stmt = this.resetFetchStatusStatement.a();
        this.database.c();

        try {
            // Runs the shared reset statement, which is handed back in the `finally` block whether
            // or not it succeeded.
            _stmt.z();
            this.database.m();
        } finally {
            this.database.e();
            this.resetFetchStatusStatement.a(_stmt);
        }
    }

    @Override
    public void insert(Page page) {
        this.database.b();
        this.database.c();
        try {
            this.pageUpdateAdapter.a(page);
            this.database.m();
        } finally {
            this.database.e();
        }
    }

    @Override
    public List<Page> getPagesByCategory(String category) {
        // `LIKE` lets the caller pass `%` and `_` wildcards. Without them it matches the whole
        // name, ignoring ASCII case, as SQLite's `LIKE` does.
        m _statement = m.b("SELECT * FROM Page WHERE name LIKE ?", 1);
        // A null category compares as `LIKE NULL`, which matches no row, so the result is an empty
        // list.
        if(category == null) {
            _statement.b(1);
        } else {
            _statement.a(1, category);
        }

        this.database.b();
        Cursor _cursor = androidx.room.r.b_2.a(this.database, _statement, false);

        List _result;
        try {
            int _cursorIndexOfHasChild = androidx.room.r.a_2.a(_cursor, "hasChild");
            int _cursorIndexOfHasData = androidx.room.r.a_2.a(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = androidx.room.r.a_2.a(_cursor, "topLevelPage");
            int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
            int _cursorIndexOfNewspaperId = androidx.room.r.a_2.a(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = androidx.room.r.a_2.a(_cursor, "parentPageId");
            int _cursorIndexOfName = androidx.room.r.a_2.a(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = androidx.room.r.a_2.a(_cursor, "articleFetchStatus");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_id = _cursor.getString(_cursorIndexOfId);
                String _item_newspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                String _item_parentPageId = _cursor.getString(_cursorIndexOfParentPageId);
                String _item_name = _cursor.getString(_cursorIndexOfName);
                String _item_articleFetchStatus = _cursor.getString(_cursorIndexOfArticleFetchStatus);

                Page _item = new Page(_item_id, _item_newspaperId, _item_parentPageId, _item_name, _item_articleFetchStatus);

                _item.setHasChild(_cursor.getInt(_cursorIndexOfHasChild) != 0);
                _item.setHasData(_cursor.getInt(_cursorIndexOfHasData) != 0);
                _item.setTopLevelPage(_cursor.getInt(_cursorIndexOfTopLevelPage) != 0);

                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.b();
        }

        return _result;
    }

    @Override
    public void deleteAll() {
        this.database.b();
        f_2 _stmt = this.deleteAllStatement.a();
        this.database.c();

        try {
            // Removes every page row; no filter is applied.
            _stmt.z();
            this.database.m();
        } finally {
            this.database.e();
            this.deleteAllStatement.a(_stmt);
        }
    }

    @Override
    public Page getById(String id) {
        m _statement = m.b("SELECT * FROM Page WHERE id = ?", 1);
        // A null id compares as `= NULL`, which matches nothing, so the method returns null.
        if(id == null) {
            _statement.b(1);
        } else {
            _statement.a(1, id);
        }
        this.database.b();
        Cursor _cursor = androidx.room.r.b_2.a(this.database, _statement, false);

        Page _result = null;
        try {
            int _cursorIndexOfHasChild = androidx.room.r.a_2.a(_cursor, "hasChild");
            int _cursorIndexOfHasData = androidx.room.r.a_2.a(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = androidx.room.r.a_2.a(_cursor, "topLevelPage");
            int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
            int _cursorIndexOfNewspaperId = androidx.room.r.a_2.a(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = androidx.room.r.a_2.a(_cursor, "parentPageId");
            int _cursorIndexOfName = androidx.room.r.a_2.a(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = androidx.room.r.a_2.a(_cursor, "articleFetchStatus");
            // Only the first matching row is read. No match leaves the result null.
            if (_cursor.moveToFirst()) {
                String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpNewspaperId;
                _tmpNewspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                String _tmpParentPageId;
                _tmpParentPageId = _cursor.getString(_cursorIndexOfParentPageId);
                String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                String _tmpArticleFetchStatus;
                _tmpArticleFetchStatus = _cursor.getString(_cursorIndexOfArticleFetchStatus);
                _result = new Page(_tmpId, _tmpNewspaperId, _tmpParentPageId, _tmpName, _tmpArticleFetchStatus);

                _result.setHasChild(_cursor.getInt(_cursorIndexOfHasChild) != 0);
                _result.setHasData(_cursor.getInt(_cursorIndexOfHasData) != 0);
                _result.setTopLevelPage(_cursor.getInt(_cursorIndexOfTopLevelPage) != 0);
            }
        } finally {
            _cursor.close();
            _statement.b();
        }

        return _result;
    }

    @Override
    public List<Page> getPagesByNewspaper(String newspaperId) {
        m _statement = m.b("SELECT * FROM Page WHERE newspaperId=?", 1);
        // A null newspaper id matches no row and yields an empty list.
        if (newspaperId == null) {
            _statement.b(1);
        } else {
            _statement.a(1, newspaperId);
        }

        this.database.b();
        Cursor _cursor = androidx.room.r.b_2.a(this.database, _statement, false);

        List _result;
        try {
            int _cursorIndexOfHasChild = androidx.room.r.a_2.a(_cursor, "hasChild");
            int _cursorIndexOfHasData = androidx.room.r.a_2.a(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = androidx.room.r.a_2.a(_cursor, "topLevelPage");
            int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
            int _cursorIndexOfNewspaperId = androidx.room.r.a_2.a(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = androidx.room.r.a_2.a(_cursor, "parentPageId");
            int _cursorIndexOfName = androidx.room.r.a_2.a(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = androidx.room.r.a_2.a(_cursor, "articleFetchStatus");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_id = _cursor.getString(_cursorIndexOfId);
                String _item_newspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                String _item_parentPageId = _cursor.getString(_cursorIndexOfParentPageId);
                String _item_name = _cursor.getString(_cursorIndexOfName);
                String _item_articleFetchStatus = _cursor.getString(_cursorIndexOfArticleFetchStatus);

                Page _item = new Page(_item_id, _item_newspaperId, _item_parentPageId, _item_name, _item_articleFetchStatus);

                _item.setHasChild(_cursor.getInt(_cursorIndexOfHasChild) != 0);
                _item.setHasData(_cursor.getInt(_cursorIndexOfHasData) != 0);
                _item.setTopLevelPage(_cursor.getInt(_cursorIndexOfTopLevelPage) != 0);

                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.b();
        }

        return _result;
    }
}
