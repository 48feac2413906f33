/*
 * Each test starts TestHost with the default sample, or with one extended by a firestore or spring
 * JSON section. It runs StorageFacade.ensureInitialized off the main thread, then asserts which
 * settings and news services DataServiceProvider returns, or which articles those services give.
 * signIn runs SignInActivity with the user settings service's sign-in intent. Initialization is
 * run again after signing in, since the Spring choice is only made for a signed-in user. Blocking
 * calls go through TestHost.offMain.
 */
package app.contract

import android.app.Application
import app.exception.NotReadyException
import app.exception.RemoteServiceException
import app.facade.StorageFacade
import com.firebase.ui.auth.SignInActivity
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.data_sources.data_services.news_data.FirebaseNewsDataService
import com.galterix.news_server_data.data_sources.data_services.news_data.FirestoreNewsDataService
import com.galterix.news_server_data.data_sources.data_services.news_data.SpringMvcNewsDataService
import com.galterix.news_server_data.data_sources.data_services.settings.ConfigSettingsSource
import com.galterix.news_server_data.data_sources.data_services.settings.SpringSettingsSource
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Page
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The backend choice of initializeServices, and the news calls of the Firestore and Spring backends
 * (the Realtime Database's are in app.facade.ArticleRepositoryTest).
 */
@RunWith(RobolectricTestRunner::class)
class DataServiceProviderTest {

    /**
     * Only id and newspaperId are given; the other Page fields keep their defaults.
     */
    private val page1 = Page("page_1", "np_1")

    /** The sample with a Firestore holding a language (so it answers) and four articles. */
    private fun withFirestore(): String = TestHost.sampleWith { it.run {
        // fs_1, fs_3 and fs_4 carry cat_politics, and fs_4 is the only page_2 article. The
        // _timestamp values 1000 to 4000 set the order the assertions below trace.
        add("firestore", JsonParser.parseString("""{
            "languages": {"en": {"id": "en", "name": "English"}},
            "articles": {
              "fs_1": {"id": "fs_1", "pageId": "page_1", "title": "One", "publicationTime": {"_timestamp": 1000}, "cat_politics": true},
              "fs_2": {"id": "fs_2", "pageId": "page_1", "title": "Two", "publicationTime": {"_timestamp": 2000}},
              "fs_3": {"id": "fs_3", "pageId": "page_1", "title": "Three", "publicationTime": {"_timestamp": 3000}, "cat_politics": true},
              "fs_4": {"id": "fs_4", "pageId": "page_2", "title": "Four", "publicationTime": {"_timestamp": 4000}, "cat_politics": true}
            }}"""))
    } }

    /** The sample with a Spring server serving page_1's articles and settings that name np_1 "Spring Ledger". */
    private fun withSpring(): String = TestHost.sampleWith { it.run {
        val realtime = getAsJsonObject("realtimeDatabase")
        // deepCopy keeps the rename inside the spring section, so the Realtime Database keeps its
        // own np_1 name and newspaperNames shows which source was read.
        val settings = realtime.getAsJsonObject("app_settings").deepCopy()
        settings.getAsJsonObject("newspapers").getAsJsonObject("np_1").addProperty("name", "Spring Ledger")
        val page1Articles = JsonArray().apply {
            // The spring section lists page_1's articles as an array of the same entries the
            // Realtime Database keys by id.
            realtime.getAsJsonObject("article_data").getAsJsonObject("page_1").entrySet().forEach { add(it.value) }
        }
        add("spring", JsonObject().apply {
            add("app_settings", settings)
            add("articles", JsonObject().apply { add("page_1", page1Articles) })
        })
    } }

    private fun signIn() {
        Robolectric.buildActivity(SignInActivity::class.java, DataServiceProvider.getUserSettingsService().signInIntent).setup()
    }

    private fun initialize() = TestHost.offMain { StorageFacade.ensureInitialized() }

    private fun newspaperNames(app: Application): List<String> = TestHost.offMain {
        // Settings are refreshed first. Unnamed newspapers are dropped and the names sorted, so
        // the comparison does not depend on storage order.
        StorageFacade.createSettingsRepository(app).run { refreshIfNeeded(app); getNewspapers().mapNotNull { it.name }.sorted() }
    }

    private fun List<Article>.ids() = map { it.id }

    @Test
    fun realtimeDatabaseAloneServesSettingsAndNews() {
        TestHost.start()
        initialize()

        assertSame(ConfigSettingsSource.INSTANCE, DataServiceProvider.getAppSettingsService())
        assertSame(FirebaseNewsDataService.instance, DataServiceProvider.getNewsDataService())
    }

    @Test
    fun firestoreServesNewsBesideTheRealtimeDatabase() {
        TestHost.start(withFirestore())
        initialize()

        assertSame(ConfigSettingsSource.INSTANCE, DataServiceProvider.getAppSettingsService())
        assertSame(FirestoreNewsDataService.instance, DataServiceProvider.getNewsDataService())
    }

    @Test
    fun springServesSettingsAndNewsForASignedInUserWithFavourites() {
        val app = TestHost.start(withSpring())
        initialize()
        // Not signed in: the Spring server is not asked.
        assertSame(FirebaseNewsDataService.instance, DataServiceProvider.getNewsDataService())

        signIn()
        initialize()

        assertSame(SpringSettingsSource.INSTANCE, DataServiceProvider.getAppSettingsService())
        assertSame(SpringMvcNewsDataService.instance, DataServiceProvider.getNewsDataService())
        // np_1 reads as "Spring Ledger", the name only the spring section carries, so the settings
        // came from the Spring source after the second initialize.
        assertEquals(listOf("Spring Ledger", "The Evening Courier"), newspaperNames(app))
    }

    @Test
    fun notReadyWhenTheRealtimeDatabaseHasNoSettings() {
        // Removing app_settings from the realtimeDatabase section is enough for initialize to
        // throw NotReadyException.
        TestHost.start(TestHost.sampleWith { it.getAsJsonObject("realtimeDatabase").remove("app_settings") })

        assertThrows(NotReadyException::class.java) { initialize() }
    }

    @Test
    fun firestoreNewsCalls() {
        TestHost.start(withFirestore())
        initialize()
        val news = DataServiceProvider.getNewsDataService()
        val politics = NewsCategory("cat_politics")

        TestHost.offMain {
            // Latest and older ones newest first, newer ones oldest first.
            assertEquals(listOf("fs_3", "fs_2"), news.getPageArticles(page1, 2).ids())
            val newest = news.findArticle("page_1", "fs_3")!!
            assertEquals("Three", newest.title)
            val oldest = news.findArticle("page_1", "fs_1")!!
            // Older than fs_3 gives fs_2 then fs_1; newer than fs_1 gives fs_2 then fs_3.
            assertEquals(listOf("fs_2", "fs_1"), news.getArticlesAfterLastArticle(page1, newest, 5).ids())
            assertEquals(listOf("fs_2", "fs_3"), news.getArticlesAfterArticle(page1, oldest, 5).ids())
            // Category calls cross pages. The two newest flagged articles are fs_4 and fs_3, and
            // the only flagged article older than fs_3 is fs_1, since fs_2 lacks the flag.
            assertEquals(listOf("fs_4", "fs_3"), news.getCategoryArticles(politics, 2).ids())
            assertEquals(listOf("fs_1"), news.getCategoryArticlesAfter(politics, newest, 5).ids())

            // Nothing on page_1 is older than fs_1, and page_9 has no articles; both cases end in
            // RemoteServiceException rather than an empty list.
            assertThrows(RemoteServiceException::class.java) { news.getArticlesAfterLastArticle(page1, oldest, 5) }
            assertThrows(RemoteServiceException::class.java) { news.getPageArticles(Page("page_9"), 5) }
        }
    }

    @Test
    fun springNewsCalls() {
        TestHost.start(withSpring())
        signIn()
        initialize()
        val news = DataServiceProvider.getNewsDataService()

        TestHost.offMain {
            // Latest and older ones newest first, newer ones oldest first.
            val latest = news.getPageArticles(page1, 3)
            // Traced the same way with art_101 to art_103. First the three newest in descending
            // order, then art_102 and art_101 as older than art_103, then art_102 and art_103 as
            // newer than art_101.
            assertEquals(listOf("art_103", "art_102", "art_101"), latest.ids())
            assertEquals(listOf("art_102", "art_101"), news.getArticlesAfterLastArticle(page1, latest[0], 5).ids())
            assertEquals(listOf("art_102", "art_103"), news.getArticlesAfterArticle(page1, latest[2], 5).ids())

            // Nothing is older than art_101, so this throws like the Firestore case.
            assertThrows(RemoteServiceException::class.java) { news.getArticlesAfterLastArticle(page1, latest[2], 5) }
            assertThrows(RemoteServiceException::class.java) { news.getPageArticles(Page("page_9"), 5) }
        }
    }
}
