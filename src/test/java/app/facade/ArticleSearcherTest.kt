/*
 * Tests ArticleSearcher against the sample data that TestHost loads. refreshSearchKeyWords stores
 * the fetched keywords in the database and returns true only when it wrote a new set.
 * getSearchKeyWordIds matches a trimmed prefix against the stored ids. searchArticles turns the
 * user's words into keyword results and ranks them by how many words matched, then by time. Every
 * call runs inside TestHost.offMain, on another thread, as the app does its data work.
 */
package app.facade

import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.ArticleSearchKeyWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData

@RunWith(RobolectricTestRunner::class)
class ArticleSearcherTest {

    @Test
    fun refreshStoresTheKeywordsWhenNoneAreStoredAndPrefixesFindThem() {
        // startServices has already run the settings refresh, but the first assertion below shows
        // the keyword table is still empty at this point.
        val app = TestHost.startServices()
        TestHost.offMain {
            // True because no keywords were stored yet.
            assertTrue(ArticleSearcher.refreshSearchKeyWords(app))
            assertEquals(listOf("harbour"), ArticleSearcher.getSearchKeyWordIds("har", app))
            // The surrounding spaces are trimmed before the prefix match, so " elec " still
            // reaches "election".
            assertEquals(listOf("election"), ArticleSearcher.getSearchKeyWordIds(" elec ", app))
            assertEquals(emptyList<String>(), ArticleSearcher.getSearchKeyWordIds("zzz", app))
            // A second refresh straight after the first returns false because the stored keywords
            // are fresh.
            assertFalse(ArticleSearcher.refreshSearchKeyWords(app))
        }
    }

    @Test
    fun refreshReplacesKeywordsOlderThanSevenDaysAndKeepsThemOnAnEmptyFetch() {
        val app = TestHost.startServices()
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        TestHost.offMain {
            val dao = NewsServerDatabase.getInstance(app).getArticleSearchKeyWordDao()
            // A keyword six days old is inside the seven-day window, so the refresh below leaves
            // it alone and returns false.
            dao.insertAll(listOf(ArticleSearchKeyWord("recent", System.currentTimeMillis() - 6 * day)))
            assertFalse(ArticleSearcher.refreshSearchKeyWords(app))
            assertEquals(listOf("recent"), ArticleSearcher.getSearchKeyWordIds("rec", app))

            // Writing the same id again with an age of eight days makes the stored set stale; the
            // check below depends on this row taking the place of the six-day one.
            dao.insertAll(listOf(ArticleSearchKeyWord("recent", System.currentTimeMillis() - 8 * day)))
            // With the search_keys node removed the fetch finds nothing, so the stale "recent" is
            // kept and the refresh returns false.
            StandInData.load(TestHost.sampleWith { it.node("realtimeDatabase").remove("search_keys") })
            assertFalse(ArticleSearcher.refreshSearchKeyWords(app))
            assertEquals(listOf("recent"), ArticleSearcher.getSearchKeyWordIds("rec", app))

            StandInData.load(TestHost.sample)
            // With the full sample back, the stale set is replaced: "recent" is gone and "bridge"
            // is found.
            assertTrue(ArticleSearcher.refreshSearchKeyWords(app))
            assertEquals(emptyList<String>(), ArticleSearcher.getSearchKeyWordIds("rec", app))
            assertEquals(listOf("bridge"), ArticleSearcher.getSearchKeyWordIds("bri", app))
        }
    }

    @Test
    fun searchArticlesFetchesEachKeywordsResultsAndRanksByMatchedWordsThenTime() {
        // start rather than startServices, so the keywords are refreshed explicitly on the next
        // lines.
        val app = TestHost.start()
        TestHost.offMain {
            ArticleSearcher.refreshSearchKeyWords(app)
            // "harb" reaches the stored keyword "harbour"; art_201 matches both words, so it comes
            // first, the rest newest first.
            val results = ArticleSearcher.searchArticles(app, listOf("Harb", "football"))
            assertEquals(listOf("art_201", "art_202", "art_101"), results.map { it.articleId })
            // The matched words come back lowercased: the input "Harb" is recorded as "harb".
            assertEquals(setOf("harb", "football"), results[0].matchingKeyWords)
            assertEquals("page_2", results[0].pageId)
        }
    }
}
