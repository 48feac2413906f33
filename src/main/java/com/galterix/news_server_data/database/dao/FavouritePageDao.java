/*
 * Declares Room access to FavouritePageEntry rows, with both one-shot and observable reads.
 */
package com.galterix.news_server_data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galterix.news_server_data.models.room_entity.FavouritePageEntry;

import java.util.List;

@Dao
public interface FavouritePageDao {

    @Query("SELECT * FROM FavouritePageEntry")
    public List<FavouritePageEntry> getAll();

    /**
     * Room re-runs this query and pushes a new list to observers whenever the table changes;
     * getAll reads only once.
     */
    @Query("SELECT * FROM FavouritePageEntry")
    public LiveData<List<FavouritePageEntry>> observeAll();

    /**
     * pageID is a LIKE pattern, so wildcards in it match; the result is null when nothing matches.
     */
    @Query("SELECT * FROM FavouritePageEntry WHERE pageId like :pageID")
    public FavouritePageEntry findByPageId(String pageID);

    /**
     * Delete and update find the row by the entity's primary key.
     */
    @Delete
    public void delete(FavouritePageEntry entry);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FavouritePageEntry> entries);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavouritePageEntry entry);

    @Update()
    void update(FavouritePageEntry entry);

    @Query("DELETE FROM FavouritePageEntry")
    public void deleteAll();
}
