/*
 * Stores and reads Page rows in a Room database, mapping each Page field to a numbered column and
 * back. Writes go through two entity adapters built once in the constructor, a replacing insert
 * and an update matched on id, plus two shared statements that act on the whole table: one empties
 * it and one resets every row's fetch status. Each write runs in its own transaction. Each read
 * takes a pooled query, binds at most one argument, walks the cursor into Page objects, and closes
 * the cursor and releases the query in a finally block. The three boolean flags are stored as 0/1
 * integers and read back as nonzero-means-true.
 */
package com.galterix.news_server_data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.galterix.news_server_data.models.room_entity.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the unchecked warnings raised by the raw List and ArrayList that hold query results.
 */
@SuppressWarnings("unchecked")
public final class PageDaoImpl implements PageDao {
    /**
     * Every adapter and shared statement below is built on this database and compiles its SQL
     * through it.
     */
    private final RoomDatabase database;
    /**
     * Replacing insert, used by insertAll and as the fallback branch of insert.
     */
    private final EntityInsertionAdapter<Page> pageInsertionAdapter;
    /**
     * Update matched on id, used only by insert to overwrite a stored row before any insert is
     * tried.
     */
    private final EntityDeletionOrUpdateAdapter<Page> pageUpdateAdapter;
    /**
     * A SharedSQLiteStatement keeps one compiled statement and hands it out through acquire and
     * release, so every acquire below is paired with a release in a finally block.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement resetFetchStatusStatement;

    public PageDaoImpl(RoomDatabase database) {
        this.database = database;
        // With INSERT OR REPLACE, a row that clashes on a uniqueness constraint is deleted and the
        // new row written in its place, so inserting a page with a known id overwrites it instead
        // of failing.
        this.pageInsertionAdapter = new EntityInsertionAdapter<Page>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Page`(`hasChild`,`hasData`,`topLevelPage`,`id`,`newspaperId`,`parentPageId`,`name`,`articleFetchStatus`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Page value) {
                // Placeholders are 1-based and follow the column list in createQuery, and each
                // flag becomes 1 or 0: hasChild true binds 1, false binds 0.
                stmt.bindLong(1, (long) (value.getHasChild() == true?1:0));
                stmt.bindLong(2, (long) (value.getHasData() == true?1:0));
                stmt.bindLong(3, (long) (value.getTopLevelPage() == true ? 1 : 0));
                // A missing string is bound as SQL NULL because bindString does not accept null.
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getId());
                }

                if (value.getNewspaperId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNewspaperId());
                }

                if (value.getParentPageId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getParentPageId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }

                if (value.getArticleFetchStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getArticleFetchStatus());
                }

            }
        };
        // UPDATE OR ABORT cancels only this statement and throws on a constraint clash; the ninth
        // placeholder chooses which row changes.
        this.pageUpdateAdapter = new EntityDeletionOrUpdateAdapter<Page>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Page` SET `hasChild` = ?,`hasData` = ?,`topLevelPage` = ?,`id` = ?,`newspaperId` = ?,`parentPageId` = ?,`name` = ?,`articleFetchStatus` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Page value) {
                stmt.bindLong(1, (long) (value.getHasChild() == true?1:0));
                stmt.bindLong(2, (long) (value.getHasData() == true?1:0));
                stmt.bindLong(3, (long) (value.getTopLevelPage() == true ? 1 : 0));
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getId());
                }

                if (value.getNewspaperId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNewspaperId());
                }

                if (value.getParentPageId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getParentPageId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }

                if (value.getArticleFetchStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getArticleFetchStatus());
                }
                // The id is bound a second time for the WHERE clause, so position 4 rewrites id
                // with its own value, and a page whose id is not stored (or is null) matches zero
                // rows.
                if (value.getId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getId());
                }
            }
        };
        // Removes every Page row in one statement.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Page";
                return _query;
            }
        };
        // Sets articleFetchStatus on every row to the literal 'has_more_article' and deletes no
        // page.
        this.resetFetchStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String _query = "UPDATE Page SET articleFetchStatus='has_more_article'";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<Page> pageList) {
        // Room check that fails fast if this blocking call is made inside a Room suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so either every page is written or, if any insert
        // throws, none are.
        this.database.beginTransaction();

        try {
            this.pageInsertionAdapter.insert(pageList);
            // Only this mark makes endTransaction commit; if an exception skips it, endTransaction
            // rolls the writes back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List<Page> getAll() {
        // The query takes no bind arguments and comes from Room's shared pool, which is why the
        // finally block releases it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Page", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        List _result;
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong field.
            int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
            int _cursorIndexOfHasData = CursorUtil.getColumnIndexOrThrow(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelPage");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPageId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFetchStatus");
            // The list is sized to the row count, so an empty table gives an empty list, never
            // null.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _item_id = _cursor.getString(_cursorIndexOfId);
                String _item_newspaperId = _cursor.getString(_cursorIndexOfNewspaperId);
                String _item_parentPageId = _cursor.getString(_cursorIndexOfParentPageId);
                String _item_name = _cursor.getString(_cursorIndexOfName);
                String _item_articleFetchStatus = _cursor.getString(_cursorIndexOfArticleFetchStatus);

                // The constructor takes only the string columns, in the order id, newspaperId,
                // parentPageId, name, articleFetchStatus; the flags are set afterwards through
                // setters.
                Page _item = new Page(_item_id, _item_newspaperId, _item_parentPageId, _item_name, _item_articleFetchStatus);

                // Any nonzero integer reads as true: a stored 1 gives true and 0 gives false.
                _item.setHasChild(_cursor.getInt(_cursorIndexOfHasChild) != 0);
                _item.setHasData(_cursor.getInt(_cursorIndexOfHasData) != 0);
                _item.setTopLevelPage(_cursor.getInt(_cursorIndexOfTopLevelPage) != 0);

                _result.add(_item);
            }
        } finally {
            // Runs even when mapping throws, so neither the cursor nor the pooled query is left
            // open.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public void clearCache() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so the shared statement comes back even if the update throws.
        SupportSQLiteStatement _stmt = this.resetFetchStatusStatement.acquire();
        this.database.beginTransaction();

        try {
            // Touches every row, and the returned row count is not used.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.resetFetchStatusStatement.release(_stmt);
        }
    }

    @Override
    public void insert(Page page) {
        this.database.assertNotSuspendingTransaction();
        // The update and the conditional insert share one transaction, so the pair commits or
        // rolls back as a unit.
        this.database.beginTransaction();
        try {
            // A page with no stored row of its id is added.
            if (this.pageUpdateAdapter.handle(page) == 0) this.pageInsertionAdapter.insert(page);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Page> getPagesByCategory(String category) {
        // LIKE receives the category unchanged, with no wildcards added. It matches whole names,
        // case-insensitively for ASCII letters under SQLite's default, and any % or _ inside
        // category acts as a wildcard. For example, 'sport%' also returns a page named 'Sports'.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Page WHERE name LIKE ?", 1);
        // A null category binds NULL, and name LIKE NULL is never true, so the result is then an
        // empty list.
        if(category == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, category);
        }

        this.database.assertNotSuspendingTransaction();
        // The cursor holds every matching row before the column lookups and mapping below, which
        // repeat the steps of getAll.
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        List _result;
        try {
            int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
            int _cursorIndexOfHasData = CursorUtil.getColumnIndexOrThrow(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelPage");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPageId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFetchStatus");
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
            _statement.release();
        }

        return _result;
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released after endTransaction in finally, so the
        // shared statement is returned whether or not the delete succeeds.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            // One statement clears the whole table; the returned row count is ignored.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Page getById(String id) {
        // A null id binds NULL, and id = NULL matches no row, so the method then returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Page WHERE id = ?", 1);
        if(id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        Page _result = null;
        try {
            int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
            int _cursorIndexOfHasData = CursorUtil.getColumnIndexOrThrow(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelPage");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPageId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFetchStatus");
            // Only the first row is read; when no row has this id, _result stays null.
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
            _statement.release();
        }

        return _result;
    }

    @Override
    public List<Page> getPagesByNewspaper(String newspaperId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Page WHERE newspaperId=?", 1);
        // A null newspaperId binds NULL, and newspaperId = NULL matches nothing, so the result is
        // then an empty list.
        if (newspaperId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, newspaperId);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        List _result;
        try {
            int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
            int _cursorIndexOfHasData = CursorUtil.getColumnIndexOrThrow(_cursor, "hasData");
            int _cursorIndexOfTopLevelPage = CursorUtil.getColumnIndexOrThrow(_cursor, "topLevelPage");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfNewspaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperId");
            int _cursorIndexOfParentPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPageId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfArticleFetchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFetchStatus");
            // Sized to the row count, so a newspaper with no pages gives an empty list.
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
            _statement.release();
        }

        return _result;
    }
}
