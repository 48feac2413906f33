/*
 * Declares the Room operations on the Newspaper table: read all, look one up by id, delete all,
 * and insert a list where an incoming row replaces a stored one with the same id. NewspaperDaoImpl
 * carries each of them out against a RoomDatabase.
 */
package com.galterix.news_server_data.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galterix.news_server_data.models.room_entity.Newspaper;

import java.util.List;

@Dao
public interface NewspaperDao {

    @Query("SELECT * FROM Newspaper")
    public List<Newspaper> getAll();

    /**
     * Returns null when no newspaper has this id.
     */
    @Query("SELECT * FROM Newspaper WHERE id = :id")
    public Newspaper getById(String id);

    @Query("DELETE FROM Newspaper")
    public void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Newspaper> newspapers);
}
