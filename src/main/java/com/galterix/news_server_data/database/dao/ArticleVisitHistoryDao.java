/*
 * Declares Room access to the ArticleSearchKeyWord table.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galterix.news_server_data.models.room_entity.ArticleSearchKeyWord;

import java.util.List;

@Dao
public interface ArticleVisitHistoryDao {
    /**
     * query is a LIKE pattern, so % and _ in it act as wildcards; LIMIT 1 keeps the list to at
     * most one entry.
     */
    @Query("SELECT * FROM ArticleSearchKeyWord WHERE id LIKE :query LIMIT 1")
    public List<ArticleSearchKeyWord> findKeyWords(String query);

    @Query("DELETE FROM ArticleSearchKeyWord")
    public void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ArticleSearchKeyWord> keyWords);

    /**
     * With no ORDER BY, which row comes back is not fixed; the result is null when the table is
     * empty.
     */
    @Query("SELECT * FROM ArticleSearchKeyWord LIMIT 1")
    public ArticleSearchKeyWord getFirst();
}
