/*
 * Robolectric tests open ActivityArticlePreview for a page or a news category and check what it
 * shows: the order of the articles, the title bar, a row click after the list has shifted, the
 * favourites action, and the no-network and error dialogs. Each test starts the services through
 * TestHost, looks up its page or category through StorageFacade inside TestHost.offMain, and
 * builds the activity from ActivityArticlePreview.createIntent. Loading finishes asynchronously,
 * so every check waits on ScreenText.runUntil. openPage does the lookup and the build for the page
 * cases.
 */
package com.galterix.news_server.view_controllers

import android.app.Application
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server.view_controllers.adapters.ArticleAdapter
import com.galterix.news_server_data.models.room_entity.Article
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

        // The first argument is the failure message, so a timeout prints the whole screen text;
        // runUntil keeps running until all three titles are present.
        assertTrue(ScreenText.of(activity).toString(), ScreenText.runUntil { ScreenText.of(activity).containsAll(titles) })
        // Filtering the screen text down to the known titles keeps their on-screen order, so this
        // checks the newest-first order and not just that the titles are present.
        assertEquals(titles, ScreenText.of(activity).filter { it in titles })
        // A page screen titles its bar with the page's name, which is "Home" for page_1.
        assertEquals("Home", activity.supportActionBar!!.title)
        assertFalse(ScreenText.dialogShown())
    }

    @Test
    fun aRowThatMovedDownOpensTheArticleItShows() {
        val app = TestHost.startServices()
        val activity = openPage(app, "page_1")
        val list = activity.findViewById<RecyclerView>(R.id.page_article_holder)
        // Waits for three bound rows; the extra 1000 ms with a false condition only runs pending
        // work before the list is changed.
        assertTrue(ScreenText.runUntil { list.adapter!!.itemCount == 3 })
        ScreenText.runUntil(1000) { false }

        // A newer article comes in at the top: the shown rows move down without being bound again.
        val adapter = list.adapter as ArticleAdapter
        val newest = adapter.currentList[0]
        // The copy with id art_104 goes in front of the current list, so each earlier row moves
        // down one place: art_103 goes from position 0 to 1.
        adapter.submitList(listOf(newest.copy(article = newest.article.copy(id = "art_104", title = "Late news"))) + adapter.currentList)
        ScreenText.runUntil(1000) { false }
        // Position 1 now holds art_103, so the click must use the row's current item rather than
        // the item the view was bound to before.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val extras = shadowOf(activity).nextStartedActivity.extras!!
        // The extras' key is not named here, so every value is collected and the single Article
        // among them is taken.
        assertEquals("art_103", extras.keySet().map { extras.get(it) }.filterIsInstance<Article>().single().id)
    }

    @Test
    fun categoryScreenShowsItsArticlesAgainWhenItsViewIsMadeAnew() {
        val app = TestHost.startServices()
        // first throws if the settings hold no category with id cat_politics.
        val politics = TestHost.offMain { StorageFacade.getSettingsRepository(app).getNewsCategories().first { it.id == "cat_politics" } }
        val activity = Robolectric.buildActivity(ActivityArticlePreview::class.java, ActivityArticlePreview.createIntent(app, politics))
            .setup().visible().get()
        val titles = listOf("Debate on the election budget", "Night market returns to the square", "Council opens the harbour bridge")
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).containsAll(titles) })

        // As on a return from the back stack: the fragment stays, its view is made anew.
        val fragments = activity.supportFragmentManager
        val fragment = fragments.fragments.single { it is ArticlePreviewFragment }
        // commitNow runs each transaction at once; detach destroys the fragment's view and attach
        // builds it again on the same fragment instance.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        assertTrue(ScreenText.of(activity).toString(), ScreenText.runUntil { ScreenText.of(activity).containsAll(titles) })
    }

    @Test
    fun pageScreenActionAddsThePageToFavouritesAndRemovesIt() {
        val app = TestHost.startServices()
        val activity = openPage(app, "page_2")
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Harbour Town win the cup final") })
        // A local function, so each call reads the store again and each assertion sees its state
        // at that moment.
        fun favourite() = TestHost.offMain { StorageFacade.getFavouriteStore(app).getAll().any { it.pageId == "page_2" } }

        // The same menu action toggles: the first click adds the page and the second removes it.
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
        // With no active network info, the connectivity check reports no network before the
        // activity starts.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = openPage(app, "page_1")

        assertTrue(ScreenText.runUntil { ScreenText.dialogShown() })
        assertTrue(ScreenText.of(activity).toString(), ScreenText.of(activity).contains("No network"))
    }

    @Test
    fun pageWithNothingToFetchShowsTheErrorDialog() {
        // sampleWith edits the sample data before the services start; removing page_4 from
        // article_data leaves that page nothing to fetch.
        val app = TestHost.startServices(TestHost.sampleWith {
            it.getAsJsonObject("realtimeDatabase").getAsJsonObject("article_data").remove("page_4")
        })
        val activity = openPage(app, "page_4")

        assertTrue(ScreenText.runUntil { ScreenText.dialogShown() })
        assertTrue(ScreenText.of(activity).toString(), ScreenText.of(activity).contains("Error"))
    }

    /**
     * The !! fails the test at once if the settings hold no page with this id.
     */
    private fun openPage(app: Application, pageId: String): ActivityArticlePreview {
        val page: Page = TestHost.offMain { StorageFacade.getSettingsRepository(app).getPageById(pageId)!! }
        return Robolectric.buildActivity(ActivityArticlePreview::class.java, ActivityArticlePreview.createIntent(app, page))
            .setup().visible().get()
    }
}
