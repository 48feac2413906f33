package app.facade

import com.galterix.news_server.start.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleSearcherTest {

    @Test
    fun keywordListAndPerKeywordResultsReachTheSearcher() {
        val app = TestHost.start()

        TestHost.offMain {
            assertTrue(ArticleSearcher.refreshSearchKeyWords(app))
            // Kept for a week: no second fetch.
            assertFalse(ArticleSearcher.refreshSearchKeyWords(app))
            assertEquals(listOf("election"), ArticleSearcher.getSearchKeyWordIds(" ele ", app))

            // "harb" reaches the stored keyword "harbour"; art_201 matches both words, so it comes
            // first, the rest newest first.
            val results = ArticleSearcher.searchArticles(app, listOf("Harb", "football"))
            assertEquals(listOf("art_201", "art_202", "art_101"), results.map { it.articleId })
            assertEquals(setOf("harb", "football"), results[0].matchingKeyWords)
            assertEquals("page_2", results[0].pageId)
        }
    }
}
