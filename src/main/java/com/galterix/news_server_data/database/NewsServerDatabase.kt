/*
 * Holds the app's Room database and hands out its DAOs, one accessor per DAO. getInstance builds
 * the database once per process under the name news_server_database and returns that same object
 * afterwards. Every caller therefore shares one database object and one invalidation tracker.
 */
package com.galterix.news_server_data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galterix.news_server_data.database.dao.ArticleDao
import com.galterix.news_server_data.database.dao.ArticleVisitHistoryDao
import com.galterix.news_server_data.database.dao.CountryDao
import com.galterix.news_server_data.database.dao.FavouritePageDao
import com.galterix.news_server_data.database.dao.LanguageDao
import com.galterix.news_server_data.database.dao.NewsCategoryDao
import com.galterix.news_server_data.database.dao.NewspaperDao
import com.galterix.news_server_data.database.dao.PageDao
import com.galterix.news_server_data.database.dao.SavedArticleDao

/**
 * The app's Room database; Room builds NewsServerDatabase_Impl, which is found by its name.
 */
abstract class NewsServerDatabase : RoomDatabase() {

    abstract fun getArticleDao(): ArticleDao

    abstract fun getArticleVisitHistoryDao(): ArticleVisitHistoryDao

    abstract fun getCountryDao(): CountryDao

    abstract fun getNewsCategoryDao(): NewsCategoryDao

    abstract fun getLanguageDao(): LanguageDao

    /**
     * The search keyword DAO: ArticleVisitHistoryDao reads ArticleSearchKeyWord rows.
     */
    abstract fun getArticleSearchKeyWordDao(): ArticleVisitHistoryDao

    abstract fun getSavedArticleDao(): SavedArticleDao

    abstract fun getPageDao(): PageDao

    abstract fun getFavouritePageEntryDao(): FavouritePageDao

    abstract fun getNewspaperDao(): NewspaperDao

    companion object {

        private const val DATABASE_NAME = "news_server_database"

        @Volatile
        private var INSTANCE: NewsServerDatabase? = null

        fun getInstance(context: Context): NewsServerDatabase {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database. Using applicationContext keeps the instance from holding on to
            // a shorter-lived context such as an Activity.
            return INSTANCE ?: synchronized(NewsServerDatabase::class.java) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                        NewsServerDatabase::class.java, DATABASE_NAME)
                        .build().also { INSTANCE = it }
            }
        }
    }
}
