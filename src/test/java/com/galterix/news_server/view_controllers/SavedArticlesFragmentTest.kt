/*
 * Robolectric tests cover the Saved tab of ActivityMain, opened with ScreenActions.startMain(3).
 * They check that saved articles are listed by newspaper and then by page, that a tapped row opens
 * in ActivityArticleView, that a swipe asks before it deletes, and that a delete the database
 * refuses brings the row back. save fetches an article through the article repository, bookmarks
 * it and returns it, and isSaved reads the stored state back; both run through TestHost.offMain.
 */
package com.galterix.news_server.view_controllers

import android.app.Application
import android.view.View
import app.facade.StorageFacade
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Article
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SavedArticlesFragmentTest {

    /**
     * The !! fails the test if the article is not found; the article is returned so that later
     * checks can use it.
     */
    private fun save(app: Application, pageId: String, articleId: String): Article = TestHost.offMain {
        val store = StorageFacade.getArticleRepository(app)
        store.getArticle(pageId, articleId)!!.also { store.bookmarkArticle(it, app) }
    }

    private fun isSaved(app: Application, article: Article) =
        TestHost.offMain { StorageFacade.getArticleRepository(app).isArticleSaved(article) }

    @Test
    @Config(qualifiers = "h1000dp")
    fun listsSavedArticlesByNewspaperThenPageAndOpensTheTappedOne() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(3)
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("No saved articles yet.") })

        save(app, "page_2", "art_201")
        save(app, "page_4", "art_401")
        save(app, "page_1", "art_101")
        val list = ScreenActions.list(activity, R.id.saved_article_preview_holder)
        assertTrue(ScreenText.runUntil { list.childCount == 3 })
        val rows = ScreenActions.rows(list)
        // The articles were saved as page_2, page_4, page_1 but are listed by newspaper and then
        // page; startsWith is used because each row's text goes on after the title.
        assertTrue(rows[0], rows[0].startsWith("Business | The Evening Courier Market closes higher"))
        assertTrue(rows[1], rows[1].startsWith("Home | The Morning Ledger Council opens the harbour bridge"))
        assertTrue(rows[2], rows[2].startsWith("Sport | The Morning Ledger Harbour Town win the cup final"))
        assertFalse(ScreenText.of(activity).contains("No saved articles yet."))

        // Row 1 is art_101 on page_1, so the opened screen must show that article.
        list.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityArticleView::class.java.name, intent.component!!.className)
        val view = Robolectric.buildActivity(ActivityArticleView::class.java, intent).setup().visible().get()
        assertTrue(ScreenText.runUntil { ScreenText.of(view).contains("Council opens the harbour bridge") })
    }

    @Test
    fun swipeAsksFirstRestoresTheRowOnNoAndDeletesOnYes() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(3)
        val article = save(app, "page_1", "art_102")
        val list = ScreenActions.list(activity, R.id.saved_article_preview_holder)
        assertTrue(ScreenText.runUntil { list.childCount == 1 })

        ScreenActions.swipe(list, 0)
        assertTrue(ScreenText.of(activity).contains("Delete saved article?"))
        // Answering no keeps one item in the adapter, makes the row visible again and keeps the
        // article stored.
        ScreenActions.answer(positive = false)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.getChildAt(0).visibility)
        assertTrue(isSaved(app, article))

        ScreenActions.swipe(list, 0)
        // Answering yes shows the deleted message and then the empty-state text, and removes the
        // article from both the adapter and the store.
        ScreenActions.answer(positive = true)
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Article deleted.") })
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("No saved articles yet.") })
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(isSaved(app, article))
    }

    @Test
    fun aDeleteThatFailsShowsTheRowAgain() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(3)
        val article = save(app, "page_1", "art_102")
        val list = ScreenActions.list(activity, R.id.saved_article_preview_holder)
        assertTrue(ScreenText.runUntil { list.childCount == 1 })
        val database = NewsServerDatabase.getInstance(app).openHelper.writableDatabase
        // The trigger aborts every delete on SavedArticle, so the removal fails inside the
        // database.
        TestHost.offMain { database.execSQL("CREATE TRIGGER keep_saved BEFORE DELETE ON SavedArticle BEGIN SELECT RAISE(ABORT, 'kept'); END") }
        try {
            ScreenActions.swipe(list, 0)
            ScreenActions.answer(positive = true)
            ScreenText.runUntil(1000) { false }
        } finally {
            TestHost.offMain { database.execSQL("DROP TRIGGER keep_saved") }
        }
        // The failed delete must be handled and must not surface as an unhandled error.
        assertTrue(TestHost.unhandledErrors.toString(), TestHost.unhandledErrors.isEmpty())
        assertTrue(isSaved(app, article))
        // The row is shown again and no deleted message appears.
        assertEquals(View.VISIBLE, list.getChildAt(0).visibility)
        assertFalse(ScreenText.of(activity).contains("Article deleted."))
    }
}
