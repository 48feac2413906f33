/*
 * Keeps a local copy of the app settings (languages, countries, newspapers, pages and news
 * categories) in step with a settings data service. refreshIfNeeded is the entry point: it
 * refreshes when the local data is incomplete or the remote update time is newer than the stored
 * one. A refresh clears everything, saves each group through abstract methods that a subclass
 * implements, and records the update time last. The companion object holds one shared instance,
 * built only for ROOM storage.
 */
package app.facade

import android.content.Context
import app.contract.DataServiceProvider
import app.facade.favourites.RoomSettingsRepository
import app.facade.storage.StorageMode
import app.image.DebugLog
import app.image.ThreadGuard
import com.galterix.news_server_data.models.DefaultAppSettings
import com.galterix.news_server_data.models.room_entity.Country
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page

abstract class SettingsRepository {

    private val dataSource = DataServiceProvider.getAppSettingsService()

    private fun isUpdateNeeded(context: Context): Boolean {
        ThreadGuard.checkNotOnMain()
        val storedUpdateTime = dataSource.getStoredUpdateTime(context)
        val appSettingsUpdateTime = dataSource.getRemoteUpdateTime(context)
        DebugLog.log("appSettingsUpdateTime: $appSettingsUpdateTime", this.javaClass)
        // Strictly greater, so a stored time of 100 with a remote time of 100 means no update,
        // while a remote time of 101 means one.
        return appSettingsUpdateTime > storedUpdateTime
    }

    private fun refreshSettings(context: Context) {
        ThreadGuard.checkNotOnMain()
        val settings = dataSource.getDefaultAppSettings(context)
        // Cleared first, so the saves replace rather than add to what is stored.
        clearSettings()
        // Each map must be non-null. A null one throws after clearSettings has already run, which
        // leaves a group empty, so hasValidSettings fails and the next refreshIfNeeded refreshes
        // again.
        saveLanguages(settings.languages!!.values.toList())
        saveCountries(settings.countries!!.values.toList())
        saveNewspapers(settings.newspapers!!.values.toList())
        savePages(settings.pages!!.values.toList())
        saveNewsCategories(settings.news_categories!!.values.toList())
        // sorted().last() is the largest value, so {a:5, b:9} gives 9. An empty map throws
        // NoSuchElementException.
        val latestSettingUpdateTime = settings.update_time!!.values.sorted().last()
        DebugLog.log("latestSettingUpdateTime: $latestSettingUpdateTime", this.javaClass)
        // Written after every save, so the stored time moves forward only once all the groups are
        // saved.
        dataSource.setStoredUpdateTime(context, latestSettingUpdateTime)
    }

    private fun hasValidSettings(): Boolean {
        ThreadGuard.checkNotOnMain()
        // All five groups must be non-empty. The check stops at the first empty one.
        return getLanguageCount() > 0 &&
                getCountryCount() > 0 &&
                getNewspapers().isNotEmpty() &&
                getPageCount() > 0 &&
                getNewsCategories().isNotEmpty()
    }

    abstract fun getPageById(id: String): Page?

    fun refreshIfNeeded(context: Context) {
        ThreadGuard.checkReadyOffMain()
        // || short-circuits, so when the local data is invalid it refreshes without asking for the
        // remote update time.
        if (!hasValidSettings() || isUpdateNeeded(context)) {
            refreshSettings(context)
        }
    }

    fun fetchAppSettings(context: Context): DefaultAppSettings {
        ThreadGuard.checkReadyOffMain()
        // Returned directly, without going through this class's save methods.
        return dataSource.loadAppSettings(context)
    }

    protected abstract fun clearSettings()

    protected abstract fun saveLanguages(languages: List<Language>)

    protected abstract fun saveCountries(countries: List<Country>)

    protected abstract fun saveNewspapers(newspapers: List<Newspaper>)

    protected abstract fun savePages(pages: List<Page>)

    protected abstract fun saveNewsCategories(newsCategories: List<NewsCategory>)

    protected abstract fun getLanguageCount(): Int

    protected abstract fun getCountryCount(): Int

    protected abstract fun getPageCount(): Int

    abstract fun getNewspapers(): List<Newspaper>

    abstract fun getNewsCategories(): List<NewsCategory>

    abstract fun getPagesByNewspaperId(newspaperId: String): List<Page>

    abstract fun getNewspaperPages(newspaper: Newspaper): List<Page>

    /**
     * Pages whose name matches the LIKE pattern.
     */
    abstract fun getPagesByCategory(category: String): List<Page>

    abstract fun getNewspaperLanguage(newspaper: Newspaper): Language

    abstract fun getPageNewspaper(page: Page): Newspaper

    abstract fun getPageLanguage(page: Page): Language


    companion object {

        @Volatile
        private lateinit var INSTANCE: SettingsRepository

        /**
         * Always replaces INSTANCE with a new object, under the same class lock as
         * getOrCreateInstance.
         */
        fun createInstance(context: Context, storageMode: StorageMode):SettingsRepository{
            synchronized(SettingsRepository::class.java) {

                when (storageMode) {
                    StorageMode.ROOM -> {
                        INSTANCE = RoomSettingsRepository(
                                context
                        )
                    }
                }
            }
            return INSTANCE
        }

        fun getOrCreateInstance(context: Context, storageMode: StorageMode):SettingsRepository{
            // Double-checked, as in ArticleRepository. Once INSTANCE is set, later arguments are
            // ignored.
            if (!::INSTANCE.isInitialized) {
                synchronized(SettingsRepository::class.java) {
                    if (!::INSTANCE.isInitialized) {
                        when (storageMode) {
                            StorageMode.ROOM -> {
                                INSTANCE = RoomSettingsRepository(
                                        context
                                )
                            }
                        }
                    }
                }
            }
            return INSTANCE
        }
    }
}
