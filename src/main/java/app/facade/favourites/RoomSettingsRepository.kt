/*
 * Keeps the reference data (languages, countries, newspapers, pages and news categories) through
 * the shared NewsServerDatabase. Save methods hand whole lists to the DAOs. Lookups walk from page
 * to newspaper to language by their stored ids. clearSettings also empties the cached articles, so
 * a caller that clears settings loses the article cache as well.
 */
package app.facade.favourites

import android.content.Context
import app.facade.SettingsRepository
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.Country
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page

/**
 * The app settings kept in the Room database.
 */
class RoomSettingsRepository(context: Context) : SettingsRepository() {

    private val database = NewsServerDatabase.getInstance(context)

    override fun getPageById(id: String): Page? = database.getPageDao().getById(id)

    /**
     * Cached articles reference pages and newspapers, and foreign keys are on, so they are
     * cleared first; then each table goes before the ones it references.
     */
    override fun clearSettings() {
        database.getArticleDao().deleteAll()
        database.getPageDao().deleteAll()
        database.getNewspaperDao().deleteAll()
        database.getLanguageDao().deleteAll()
        database.getCountryDao().deleteAll()
        database.getNewsCategoryDao().deleteAll()
    }

    override fun saveLanguages(languages: List<Language>) = database.getLanguageDao().insertAll(languages)

    override fun saveCountries(countries: List<Country>) = database.getCountryDao().insertAll(countries)

    override fun saveNewspapers(newspapers: List<Newspaper>) = database.getNewspaperDao().insertAll(newspapers)

    override fun savePages(pages: List<Page>) = database.getPageDao().insertAll(pages)

    override fun saveNewsCategories(newsCategories: List<NewsCategory>) = database.getNewsCategoryDao().insertAll(newsCategories)

    /**
     * Each count reads the whole table and returns the list size, so its cost grows with the
     * table.
     */
    override fun getLanguageCount(): Int = database.getLanguageDao().getAll().size

    override fun getCountryCount(): Int = database.getCountryDao().getAll().size

    override fun getPageCount(): Int = database.getPageDao().getAll().size

    override fun getNewspapers(): List<Newspaper> = database.getNewspaperDao().getAll()

    override fun getNewsCategories(): List<NewsCategory> = database.getNewsCategoryDao().getAll()

    override fun getPagesByNewspaperId(newspaperId: String): List<Page> = database.getPageDao().getPagesByNewspaper(newspaperId)

    /**
     * Same as getPagesByNewspaperId, called with the newspaper's id.
     */
    override fun getNewspaperPages(newspaper: Newspaper): List<Page> = getPagesByNewspaperId(newspaper.id)

    override fun getPagesByCategory(category: String): List<Page> = database.getPageDao().getPagesByCategory(category)

    /**
     * The result is declared non-null, so the newspaper's languageId is expected to name a stored
     * language.
     */
    override fun getNewspaperLanguage(newspaper: Newspaper): Language = database.getLanguageDao().getById(newspaper.languageId)

    override fun getPageNewspaper(page: Page): Newspaper = database.getNewspaperDao().getById(page.newspaperId)

    /**
     * Takes two lookups: the page to its newspaper by newspaperId, then that newspaper to its
     * language by languageId.
     */
    override fun getPageLanguage(page: Page): Language = getNewspaperLanguage(getPageNewspaper(page))
}
