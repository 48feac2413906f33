package com.galterix.news_server.view_controllers

import android.app.Application
import android.net.ConnectivityManager
import app.facade.StorageFacade
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityArticlePreviewTest {

    @Test
    fun pageScreenListsItsArticlesNewestFirstAndLoadsOlderOnesNearTheEnd() {
        val app = TestHost.startServices()
        val activity = openPage(app, "page_1")
        // Nothing is stored: the latest article is fetched, and the older ones follow once the
        // list nears its end.
        val titles = listOf("Debate on the election budget", "Election date set for September", "Council opens the harbour bridge")

        assertTrue(ScreenText.of(activity).toString(), ScreenText.runUntil { ScreenText.of(activity).containsAll(titles) })
        assertEquals(titles, ScreenText.of(activity).filter { it in titles })
        assertEquals("Home", activity.supportActionBar!!.title)
        assertFalse(ScreenText.dialogShown())
    }

    @Test
    fun pageScreenActionAddsThePageToFavouritesAndRemovesIt() {
        val app = TestHost.startServices()
        val activity = openPage(app, "page_2")
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Harbour Town win the cup final") })
        fun favourite() = TestHost.offMain { StorageFacade.getFavouriteStore(app).getAll().any { it.pageId == "page_2" } }

        shadowOf(activity).clickMenuItem(1) // the favourites action
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Added to favourites.") })
        assertTrue(favourite())
        shadowOf(activity).clickMenuItem(1)
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Removed from favourites.") })
        assertFalse(favourite())
    }

    @Test
    fun pageScreenWithoutNetworkShowsTheNoNetworkDialog() {
        val app = TestHost.startServices()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = openPage(app, "page_1")

        assertTrue(ScreenText.runUntil { ScreenText.dialogShown() })
        assertTrue(ScreenText.of(activity).toString(), ScreenText.of(activity).contains("No network"))
    }

    @Test
    fun pageWithNothingToFetchShowsTheErrorDialog() {
        val app = TestHost.startServices(TestHost.sampleWith {
            it.getAsJsonObject("realtimeDatabase").getAsJsonObject("article_data").remove("page_4")
        })
        val activity = openPage(app, "page_4")

        assertTrue(ScreenText.runUntil { ScreenText.dialogShown() })
        assertTrue(ScreenText.of(activity).toString(), ScreenText.of(activity).contains("Error"))
    }

    private fun openPage(app: Application, pageId: String): ActivityArticlePreview {
        val page: Page = TestHost.offMain { StorageFacade.getCommentStore(app).getPageById(pageId)!! }
        return Robolectric.buildActivity(ActivityArticlePreview::class.java, ActivityArticlePreview.createIntent(app, page))
            .setup().visible().get()
    }
}
