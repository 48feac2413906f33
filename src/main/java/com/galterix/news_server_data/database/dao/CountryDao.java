/*
 * Declares Room access to the Country table: read all rows, delete all rows and insert a list.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galterix.news_server_data.models.room_entity.Country;

import java.util.List;

@Dao
public interface CountryDao {

    @Query("SELECT * FROM Country")
    public List<Country> getAll();

    @Query("DELETE FROM Country")
    public void deleteAll();

    /**
     * A clashing row replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Country> countries);
}
