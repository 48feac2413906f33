/*
 * Declares Room access to the Article table: page-scoped reads ordered by publicationTime, a page
 * count, a bulk replace-insert and a full wipe.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galterix.news_server_data.models.room_entity.Article;

import java.util.List;

@Dao
public interface ArticleDao {

    @Query("SELECT * FROM Article WHERE pageId=:pageId ORDER BY publicationTime DESC")
    public List<Article> getPageArticles(String pageId);

    @Query("SELECT COUNT(*) FROM Article WHERE pageId=:pageId")
    public int countPageArticles(String pageId);

    /**
     * Returns one row, or null when the page has none; getOldestPageArticle is the same query in
     * ascending order.
     */
    @Query("SELECT * FROM Article WHERE pageId=:pageId ORDER BY publicationTime DESC limit 1")
    public Article getLatestPageArticle(String pageId);

    @Query("SELECT * FROM Article WHERE pageId=:pageId ORDER BY publicationTime ASC limit 1")
    public Article getOldestPageArticle(String pageId);

    @Query("DELETE FROM Article")
    public void deleteAll();

    /**
     * A row that clashes on a key or unique constraint replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Article> articles);
}
