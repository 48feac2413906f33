/*
 * Robolectric tests cover the favourites tab of ActivityMain, opened with
 * ScreenActions.startMain(2): the listing and its order, opening a tapped page, a page whose
 * newspaper is missing, observers left after coming back to the tab, logging in, and
 * swipe-to-remove when signed in, when signed out and when removal fails. Stored favourites are
 * read and written through StorageFacade inside TestHost.offMain. The screen is read through
 * ScreenText and ScreenActions, and the tests wait with runUntil because the list updates
 * asynchronously. logInThroughTheButton returns a result code to the activity, and MessagingStore
 * topics show whether page subscriptions follow the favourites.
 */
package com.galterix.news_server.view_controllers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleRegistry
import app.contract.DataServiceProvider
import app.facade.StorageFacade
import com.firebase.ui.auth.SignInActivity
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.Page
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.MessagingStore

@RunWith(RobolectricTestRunner::class)
class FavouritesFragmentTest {

    /**
     * The prompt shown while nobody is signed in; the tests check that it appears and then goes
     * away.
     */
    private val logIn = "Log in to keep your favourites"

    /**
     * Adds the pages in the given order; the !! fails the test if a page id is missing from the
     * settings.
     */
    private fun addFavourites(app: Application, vararg pageIds: String) = TestHost.offMain {
        pageIds.forEach {
            StorageFacade.getFavouriteStore(app).addToFavourites(StorageFacade.getSettingsRepository(app).getPageById(it)!!, app)
        }
    }

    private fun storedFavourites(app: Application) =
        TestHost.offMain { StorageFacade.getFavouriteStore(app).getAll().map { it.pageId } }

    /**
     * Each row's text as one string, in the form "Page | Newspaper".
     */
    private fun rows(activity: Activity) = ScreenActions.rows(ScreenActions.list(activity, R.id.fav_frag_item_holder))

    /** Presses the log-in button, runs the stand-in sign-in it starts and returns its result. */
    private fun logInThroughTheButton(activity: ActivityMain, resultCode: Int = Activity.RESULT_OK) {
        activity.findViewById<View>(R.id.no_fav_page_found_log_in_button).performClick()
        // The button must start an activity for result, and that activity must be SignInActivity.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, started.intent.component!!.className)
        // SignInActivity itself runs only for a success, so a cancelled attempt leaves no sign-in
        // behind; receiveResult then delivers the code to the activity.
        if (resultCode == Activity.RESULT_OK) Robolectric.buildActivity(SignInActivity::class.java, started.intent).setup()
        shadowOf(activity).receiveResult(started.intent, resultCode, Intent())
        // A condition that is always false just runs the looper for 500 ms so that the work after
        // the result settles.
        ScreenText.runUntil(500) { false }
    }

    @Test
    fun listsFavouritePagesByNameAndOpensATappedPage() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(2)
        assertTrue(ScreenText.of(activity).containsAll(listOf(logIn, "No favourite pages yet.")))

        addFavourites(app, "page_2", "page_4", "page_1")
        // The wait also requires no empty rows, because rows can appear before their text is
        // bound.
        assertTrue(ScreenText.runUntil { rows(activity).size == 3 && rows(activity).none { it.isEmpty() } })
        // The pages were added as page_2, page_4, page_1 but are listed by newspaper and then by
        // page, so The Evening Courier's Business comes first.
        assertEquals(listOf("Business | The Evening Courier", "Home | The Morning Ledger", "Sport | The Morning Ledger"), rows(activity))
        assertFalse(ScreenText.of(activity).contains("No favourite pages yet."))

        // The first row is page_4, so the started intent must carry that Page.
        ScreenActions.list(activity, R.id.fav_frag_item_holder).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityArticlePreview::class.java.name, intent.component!!.className)
        val extras: Bundle = intent.extras!!
        assertEquals("page_4", extras.keySet().map { extras.get(it) }.filterIsInstance<Page>().single().id)
    }

    @Test
    fun aFavouritePageWhoseNewspaperIsNotFoundLeavesItsRowHidden() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(2)
        // page_9 is stored with null fields next to its name, so no newspaper is found for it; its
        // row must stay blank and nothing must throw.
        TestHost.offMain { NewsServerDatabase.getInstance(app).getPageDao().insertAll(listOf(Page("page_9", null, null, "Weather"))) }
        addFavourites(app, "page_9", "page_1")

        assertTrue(ScreenText.runUntil { rows(activity).contains("Home | The Morning Ledger") })
        // The extra 500 ms lets page_9's load finish before the rows are compared.
        ScreenText.runUntil(500) { false }
        assertEquals(listOf("Home | The Morning Ledger"), rows(activity).filter { it.isNotEmpty() })
        // unhandledErrors collects uncaught exceptions; an empty list means the missing newspaper
        // did not crash anything.
        assertTrue(TestHost.unhandledErrors.toString(), TestHost.unhandledErrors.isEmpty())
    }

    @Test
    fun comingBackToFavouritesLeavesNoObserverOfTheEarlierScreen() {
        TestHost.start()
        val activity = ScreenActions.startMain(2)
        val lifecycle = activity.lifecycle as LifecycleRegistry
        // The baseline count of observers on the activity's lifecycle.
        val observers = lifecycle.observerCount

        val navigation = activity.findViewById<BottomNavigationView>(R.id.main_navigation)
        // Switching to tab 3 and back to 2 builds the favourites screen again; the count must come
        // back to the baseline, so the earlier screen's observers were removed.
        navigation.selectedItemId = 3
        ScreenText.runUntil(500) { false }
        navigation.selectedItemId = 2
        ScreenText.runUntil(500) { false }
        assertEquals(observers, lifecycle.observerCount)
    }

    @Test
    fun logInRunsItsActionOnlyOnSuccessThenBringsTheUsersFavouritesAndTopics() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(2)

        // A cancelled sign-in must leave the prompt on screen and the store signed out.
        logInThroughTheButton(activity, Activity.RESULT_CANCELED)
        assertTrue(ScreenText.of(activity).contains(logIn))
        assertFalse(StorageFacade.getFavouriteStore(app).isSignedIn())

        logInThroughTheButton(activity)
        assertTrue(StorageFacade.getFavouriteStore(app).isSignedIn())
        assertTrue(ScreenText.runUntil { !ScreenText.of(activity).contains(logIn) })
        // After a successful sign-in, the list shows the user's favourite page_1 and the app
        // subscribes to its topic.
        assertTrue(ScreenText.runUntil { rows(activity) == listOf("Home | The Morning Ledger") })
        assertTrue(MessagingStore.topics().contains("page_1"))
    }

    @Test
    fun swipeWhileSignedInRemovesThePageBehindTheWaitWindowAndDropsItsTopic() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(2)
        logInThroughTheButton(activity)
        // page_1 is already a favourite after signing in, so adding page_4 gives two rows with
        // Business first.
        addFavourites(app, "page_4")
        assertTrue(ScreenText.runUntil { rows(activity) == listOf("Business | The Evening Courier", "Home | The Morning Ledger") })
        var waitWindowShown = false
        // The wait window may be gone by the time removal finishes, so a callback records whether
        // its view was ever created; false means only fragments directly under this manager are
        // watched.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is WaitForWorkCompletionFragment) waitWindowShown = true
            }
        }, false)

        // Swiping row 1, the Home page, asks for confirmation before anything is removed.
        ScreenActions.swipe(ScreenActions.list(activity, R.id.fav_frag_item_holder), 1)
        assertTrue(ScreenText.of(activity).containsAll(listOf("Remove \"Home\" from favourites?", "Yes")))
        ScreenActions.answer(positive = true)

        assertTrue(ScreenText.runUntil { rows(activity) == listOf("Business | The Evening Courier") })
        assertTrue(waitWindowShown)
        // The wait window is taken off its holder once the work completes.
        assertTrue(ScreenText.runUntil { activity.supportFragmentManager.findFragmentById(R.id.main_wait_window_holder) == null })
        assertEquals(listOf("page_4"), storedFavourites(app))
        // The removal must reach both the local store and the user settings service.
        assertEquals(listOf("page_4"), TestHost.offMain { DataServiceProvider.getUserSettingsService().getFavourites()!!.map { it.pageId } })
        assertFalse(MessagingStore.topics().contains("page_1"))
    }

    @Test
    fun swipeWhileSignedOutOffersSignInAndRestoresTheRowOnNo() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(2)
        addFavourites(app, "page_4")
        val list = ScreenActions.list(activity, R.id.fav_frag_item_holder)
        assertTrue(ScreenText.runUntil { rows(activity) == listOf("Business | The Evening Courier") })

        // While signed out, the question offers sign-in instead of a plain yes.
        ScreenActions.swipe(list, 0)
        assertTrue(ScreenText.of(activity).containsAll(listOf("Remove \"Business\" from favourites?", "Sign in and continue")))
        // Answering no brings the row back and keeps the page stored.
        ScreenActions.answer(positive = false)
        assertEquals(listOf("Business | The Evening Courier"), rows(activity))
        assertEquals(listOf("page_4"), storedFavourites(app))

        ScreenActions.swipe(list, 0)
        // Yes starts SignInActivity for result, and the page is still stored at this point.
        ScreenActions.answer(positive = true)
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(listOf("page_4"), storedFavourites(app))
    }

    @Test
    fun aFailedRemovalShowsTheNoNetworkOrErrorDialogAndRestoresTheRow() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(2)
        logInThroughTheButton(activity)
        val list = ScreenActions.list(activity, R.id.fav_frag_item_holder)
        assertTrue(ScreenText.runUntil { rows(activity) == listOf("Home | The Morning Ledger") })
        // The current network info is kept so that it can be put back after the offline case.
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

        // Offline, the removal shows the no-network dialog and leaves the row, the stored
        // favourite and the topic, with no wait window left behind.
        connectivity.setActiveNetworkInfo(null)
        ScreenActions.swipe(list, 0)
        ScreenActions.answer(positive = true)
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("No network") })
        assertEquals(listOf("Home | The Morning Ledger"), rows(activity))
        assertEquals(listOf("page_1"), storedFavourites(app))
        assertTrue(MessagingStore.topics().contains("page_1"))
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.main_wait_window_holder))

        // The page stopped being a favourite elsewhere while the question was open.
        connectivity.setActiveNetworkInfo(network)
        // Dismisses the no-network dialog before the next swipe.
        ScreenActions.answer(positive = true)
        ScreenActions.swipe(list, 0)
        // The store is changed while the removal question is open, so confirming leads to the
        // generic error dialog and again leaves no wait window.
        TestHost.offMain { StorageFacade.getFavouriteStore(app).addToFavourites(StorageFacade.getSettingsRepository(app).getPageById("page_1")!!, app) }
        ScreenActions.answer(positive = true)
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Something went wrong. Please try again later.") })
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.main_wait_window_holder))
    }
}
