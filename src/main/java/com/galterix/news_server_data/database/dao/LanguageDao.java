/*
 * Declares the Room queries on the Language table: read all rows, read one by id, clear the table
 * and insert a list.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galterix.news_server_data.models.room_entity.Language;

import java.util.List;

@Dao
public interface LanguageDao {

    @Query("SELECT * FROM Language")
    public List<Language> getAll();

    /**
     * Returns null when no language has this id.
     */
    @Query("SELECT * FROM Language WHERE id = :id")
    public Language getById(String id);

    @Query("DELETE FROM Language")
    public void deleteAll();

    /**
     * REPLACE makes an inserted language that clashes with a stored row on a key or unique column
     * replace that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Language> languages);
}
