/*
 * Declares Room access to the Page table: a list insert that replaces by id, whole-table and
 * per-id reads, lookups by newspaper and by name pattern, and a delete of every row. The literal
 * in clearCache equals Page.HAS_MORE_ARTICLE, so it undoes a FETCH_FAILED mark.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galterix.news_server_data.models.room_entity.Page;

import java.util.List;

@Dao
public interface PageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Page> pageList);

    @Query("SELECT * FROM Page")
    public List<Page> getAll();

    /**
     * Marks every page as having more articles to fetch again.
     */
    @Query("UPDATE Page SET articleFetchStatus='has_more_article'")
    public void clearCache();

    /**
     * Writes the page over the stored row with the same id, or adds it when no row has that id.
     */
    @Update
    void insert(Page page);

    /**
     * category is a LIKE pattern on name, so % and _ act as wildcards and SQLite ignores ASCII
     * case. For example, "home" matches a page named "Home" but not "Home news".
     */
    @Query("SELECT * FROM Page WHERE name LIKE :category")
    public List<Page> getPagesByCategory(String category);

    @Query("DELETE FROM Page")
    public void deleteAll();

    @Query("SELECT * FROM Page WHERE id = :id")
    public Page getById(String id);

    @Query("SELECT * FROM Page WHERE newspaperId=:newspaperId")
    public List<Page> getPagesByNewspaper(String newspaperId);
}
