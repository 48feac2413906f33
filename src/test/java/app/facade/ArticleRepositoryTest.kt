/*
 * Each test starts the services over the default sample or an edited copy, and drives the article
 * repository and settings repository from StorageFacade off the main thread. The assertions trace
 * page_1's three articles, art_101 to art_103, through fetching the newest, paging older, fetching
 * newer, category reads and bookmarking. They also check that the page's articleFetchStatus moves
 * between HAS_MORE_ARTICLE and FETCH_FAILED.
 */
package app.facade

import app.exception.RemoteServiceException
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Delivery
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ArticleRepositoryTest {

    @Test
    fun fetchLatestArticleStoresAndReturnsThePagesNewest() {
        val app = TestHost.startServices()
        TestHost.offMain {
            val feed = StorageFacade.createArticleRepository(app)
            val page = StorageFacade.createSettingsRepository(app).getPageById("page_1")!!
            assertEquals("art_103", feed.fetchLatestArticle(page).id)
            assertEquals("art_103", feed.getNewestArticle(page)!!.id)
            // Only the newest article is stored at this point, so the page counts one article.
            assertEquals(1, feed.getArticleCount(page))
        }
    }

    @Test
    fun fetchArticlesPagesOlderArticlesMarksTheFailedPageAndClearDatabaseResetsIt() {
        val app = TestHost.startServices()
        TestHost.offMain {
            val settings = StorageFacade.createSettingsRepository(app)
            val feed = StorageFacade.createArticleRepository(app)
            val page = settings.getPageById("page_1")!!
            val sport = settings.getPageById("page_2")!!
            // Nothing stored for the page: no remote call, no mark.
            assertThrows(RemoteServiceException::class.java) { feed.fetchArticles(sport, 10) }
            assertEquals(Page.HAS_MORE_ARTICLE, settings.getPageById("page_2")!!.articleFetchStatus)

            feed.fetchLatestArticle(page)
            // Each call fetches one article older than the oldest stored: art_102, then art_101.
            assertEquals(listOf("art_102"), feed.fetchArticles(page, 1).map { it.id })
            assertEquals(listOf("art_101"), feed.fetchArticles(page, 1).map { it.id })
            assertEquals(listOf("art_103", "art_102", "art_101"), feed.getPageArticles(page).map { it.id })
            // With art_101 the oldest, nothing is left, so the call throws and page_1 is marked
            // FETCH_FAILED.
            assertThrows(RemoteServiceException::class.java) { feed.fetchArticles(page, 1) }
            assertEquals(Page.FETCH_FAILED, settings.getPageById("page_1")!!.articleFetchStatus)

            feed.clearDatabase(app)
            // clearDatabase puts the status back to HAS_MORE_ARTICLE while page_1 still counts its
            // three articles.
            assertEquals(Page.HAS_MORE_ARTICLE, settings.getPageById("page_1")!!.articleFetchStatus)
            assertEquals(3, feed.getArticleCount(page))
        }
    }

    @Test
    fun answersThatComeBeforeTheFetchWaitsAreTakenAtOnce() {
        val app = TestHost.startServices()
        // With Delivery.fromCache set, both reads are expected to return well inside the 10000 ms
        // bound checked at the end.
        Delivery.fromCache = true
        val started = System.currentTimeMillis()
        TestHost.offMain {
            val page = StorageFacade.createSettingsRepository(app).getPageById("page_1")!!
            assertEquals("art_103", StorageFacade.createArticleRepository(app).fetchLatestArticle(page).id)
            assertEquals("Council opens the harbour bridge", StorageFacade.createArticleRepository(app).getArticle("page_1", "art_101")!!.title)
        }
        assertTrue(System.currentTimeMillis() - started < 10000)
    }

    @Test
    fun aPageThatIsNotStoredIsAddedWhenItsFetchStatusIsWritten() {
        val app = TestHost.startServices()
        TestHost.offMain {
            val pages = NewsServerDatabase.getInstance(app).getPageDao()
            // The Page arguments are id, newspaperId, parentPageId, name and articleFetchStatus.
            pages.insert(Page("page_9", "np_1", null, "Weather", Page.FETCH_FAILED))
            assertEquals(Page.FETCH_FAILED, pages.getById("page_9").articleFetchStatus)
        }
    }

    @Test
    fun fetchArticlesSinceStoresNewerArticlesAndFallsBackToTheGivenOne() {
        val app = TestHost.startServices()
        TestHost.offMain {
            val feed = StorageFacade.createArticleRepository(app)
            val page = StorageFacade.createSettingsRepository(app).getPageById("page_1")!!
            val since = feed.fetchArticlesSince(page, feed.getArticle("page_1", "art_102")!!)
            // Only art_103 is newer than art_102, and storing it brings the page to one article.
            assertEquals(listOf("art_103"), since.map { it.id })
            assertEquals(1, feed.getArticleCount(page))

            // The server has nothing from this time on: the given article is kept, created anew.
            val time = 1714700000000
            // The arguments run id, pageId, newspaperId, title, articleText, publicationTimeRTDB
            // and publicationTime. Setting created = 0 makes a fresh stamp detectable below.
            val newer = Article("art_104", "page_1", "np_1", "Late news", "", time, Date(time), created = 0)
            assertEquals(listOf(newer), feed.fetchArticlesSince(page, newer))
            assertTrue(newer.created > 0)
            assertEquals("art_104", feed.getNewestArticle(page)!!.id)
        }
    }

    @Test
    fun categoryCallsKeepArticlesOfKnownPagesAndSetTheirNewspaper() {
        val app = TestHost.startServices(TestHost.sampleWith {
            val data = it.node("realtimeDatabase")
            // The sample is edited so that art_101 and art_103 lack newspaperId and page_3 is not
            // top level.
            data.node("app_settings", "pages", "page_3").addProperty("topLevelPage", false)
            data.node("article_data", "page_1", "art_101").remove("newspaperId")
            data.node("article_data", "page_1", "art_103").remove("newspaperId")
        })
        TestHost.offMain {
            val feed = StorageFacade.createArticleRepository(app)
            val politics = StorageFacade.createSettingsRepository(app).getNewsCategories().first { it.id == "cat_politics" }
            val latest = feed.getCategoryArticles(politics, app, 10)
            assertEquals(listOf("art_101", "art_103"), latest.map { it.id })
            // Both ids were stripped from the sample, so np_1 here must be set by the category
            // call.
            assertEquals(listOf("np_1", "np_1"), latest.map { it.newspaperId })
            val older = feed.getCategoryArticlesSince(politics, latest.last(), app, 10)
            // Asked from art_103, the last article of the first call, only art_101 comes back,
            // again with np_1 set.
            assertEquals(listOf("art_101"), older.map { it.id })
            assertEquals("np_1", older.single().newspaperId)
        }
    }

    @Test
    fun bookmarkedArticlesAreSavedReadRemovedAndCleared() {
        val app = TestHost.startServices()
        val feed = TestHost.offMain { StorageFacade.createArticleRepository(app) }
        val article = TestHost.offMain {
            val article = feed.getArticle("page_1", "art_101")!!
            val saved = feed.bookmarkArticle(article, app)
            // The page name and newspaper name come from the settings, not from the article
            // itself.
            assertEquals(listOf("Home", "page_1", "The Morning Ledger", "Council opens the harbour bridge"),
                listOf(saved.pageName, saved.pageId, saved.newspaperName, saved.title))
            val stored = feed.getSavedArticle("art_101")
            assertEquals(saved, stored)
            // SavedArticle equality covers only constructor fields, so the images and text are
            // checked on their own.
            assertEquals("The harbour bridge", stored.imageLinkList!!.single().caption)
            assertEquals(article.articleText, stored.articleText)
            assertTrue(feed.isArticleSaved(article))
            article
        }
        // getSavedArticles gives LiveData, so it is observed on the main thread, outside offMain.
        val shown = feed.getSavedArticles().awaitValue { it.isNotEmpty() }
        assertEquals(listOf("art_101"), shown!!.map { it.id })
        TestHost.offMain {
            feed.removeSavedArticle(feed.getSavedArticle("art_101"))
            assertFalse(feed.isArticleSaved(article))

            val other = feed.getArticle("page_1", "art_102")!!
            feed.bookmarkArticle(other, app)
            // clearDatabase also removes bookmarks, so other is no longer saved.
            feed.clearDatabase(app)
            assertFalse(feed.isArticleSaved(other))
        }
    }
}
