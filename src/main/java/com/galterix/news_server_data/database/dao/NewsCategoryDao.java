/*
 * Declares the Room operations on the NewsCategory table. They read every row, delete every row,
 * and insert a list in which a row whose id is already stored replaces it. NewsCategoryDaoImpl
 * runs them.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galterix.news_server_data.models.room_entity.NewsCategory;

import java.util.List;

@Dao
public interface NewsCategoryDao {

    @Query("SELECT * FROM NewsCategory")
    public List<NewsCategory> getAll();

    @Query("DELETE FROM NewsCategory")
    public void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NewsCategory> newsCategories);
}
