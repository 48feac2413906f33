/*
 * Declares the saved-article store: an observable list of all saved articles, lookup by id, bulk
 * insert, single delete and full clear.
 */
package com.galterix.news_server_data.database.dao;

import androidx.lifecycle.LiveData;

import com.galterix.news_server_data.models.room_entity.SavedArticle;

import java.util.List;

public interface SavedArticleDao {

    LiveData<List<SavedArticle>> getSavedArticles();

    SavedArticle getArticleById(String id);

    void insertAll(SavedArticle... articles);

    void delete(SavedArticle article);

    void clear();
}
