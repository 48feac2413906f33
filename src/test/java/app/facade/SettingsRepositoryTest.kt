/*
 * Tests the settings repository built by StorageFacade and the ConfigSettingsSource behind it. A
 * refresh stores only active newspapers and top-level pages. The lookups then link a page to its
 * newspaper and both to a language. Unreadable data ends in CacheException. refreshIfNeeded runs
 * again only when the server's update time is newer or a table is empty, and a rerun caused by a
 * newer time removes the cached articles.
 */
package app.facade

import app.exception.CacheException
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.data_sources.data_services.settings.ConfigSettingsSource
import com.galterix.news_server_data.database.NewsServerDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {

    @Test
    fun refreshStoresActiveNewspapersAndTopLevelPagesAndReadsThemBack() {
        // The sample is edited before startServices, so the first refresh already sees np_2 as
        // inactive and page_2 as not top-level.
        val app = TestHost.startServices(TestHost.sampleWith {
            val settings = it.node("realtimeDatabase", "app_settings")
            settings.node("newspapers", "np_2").addProperty("active", false)
            settings.node("pages", "page_2").addProperty("topLevelPage", false)
        })
        TestHost.offMain {
            val settings = StorageFacade.createSettingsRepository(app)
            // single() fails unless exactly one newspaper is stored, which means np_2 was dropped.
            val newspaper = settings.getNewspapers().single()
            assertEquals("np_1", newspaper.id)
            assertEquals(listOf("page_1"), settings.getNewspaperPages(newspaper).map { it.id })
            assertNull(settings.getPageById("page_2"))
            assertNull(settings.getPageById("page_3"))
            val page = settings.getPageById("page_1")!!
            assertEquals("Home", page.name)
            assertEquals("The Morning Ledger", settings.getPageNewspaper(page).name)
            assertEquals("English", settings.getNewspaperLanguage(newspaper).name)
            assertEquals("English", settings.getPageLanguage(page).name)
            // Sorted so that the check does not depend on the stored order.
            assertEquals(listOf("cat_business", "cat_politics", "cat_sports"),
                settings.getNewsCategories().map { it.id }.sorted())
        }
    }

    @Test
    fun unreadableSettingsAndUpdateTimeEndInCacheException() {
        // update_time becomes an object holding a string. start is used rather than startServices,
        // so no refresh runs on this data before the assertions.
        val app = TestHost.start(TestHost.sampleWith { it.node("realtimeDatabase", "app_settings", "update_time").addProperty("key1", "soon") })
        TestHost.offMain {
            assertThrows(CacheException::class.java) { ConfigSettingsSource.INSTANCE.loadAppSettings(app) }
            assertThrows(CacheException::class.java) { ConfigSettingsSource.INSTANCE.getRemoteUpdateTime(app) }
        }
    }

    @Test
    fun secondRefreshRunsWhenTheServerIsNewerOrATableIsEmptyAndWorksWithCachedArticles() {
        val app = TestHost.startServices()
        // np_1 is renamed while the update time stays the same.
        val renamed = TestHost.sampleWith { it.node("realtimeDatabase", "app_settings", "newspapers", "np_1").addProperty("name", "The Ledger") }
        TestHost.offMain {
            val settings = StorageFacade.createSettingsRepository(app)
            val feed = StorageFacade.createArticleRepository(app)
            val page = settings.getPageById("page_1")!!
            // Caches one article for page_1, which the count at the next check confirms.
            feed.fetchLatestArticle(page)
            val name = { settings.getNewspapers().first { it.id == "np_1" }.name }

            // Same update time: the stored settings stay.
            StandInData.load(renamed)
            // With an equal update time, the rename is ignored.
            settings.refreshIfNeeded(app)
            assertEquals("The Morning Ledger", name())
            assertEquals(1, feed.getArticleCount(page))

            // An empty table forces the refresh whatever the times say.
            NewsServerDatabase.getInstance(app).getNewsCategoryDao().deleteAll()
            settings.refreshIfNeeded(app)
            assertEquals("The Ledger", name())
            assertEquals(3, settings.getNewsCategories().size)

            // A newer update time replaces the settings while an article is cached.
            StandInData.load(TestHost.sample.replace("1714665600000", "1714665600001"))
            // Caches an article again so the check below can show that the refresh cleared it.
            feed.fetchLatestArticle(page)
            settings.refreshIfNeeded(app)
            assertEquals("The Morning Ledger", name())
            assertEquals(0, feed.getArticleCount(page))
        }
    }
}
