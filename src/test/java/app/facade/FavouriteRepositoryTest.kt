/*
 * Tests the favourite store that StorageFacade provides. addToFavourites toggles a page in and out
 * of the favourites. When nobody is signed in it works only on the local FavouritePageEntry table
 * and calls the given callback only when it removes an entry whose flag is true. When a user is
 * signed in through AuthStore, it also writes and deletes user_settings/user_1/favourites/<page>
 * in RealtimeStore.
 */
package app.facade

import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AuthStore
import standin.RealtimeStore

@RunWith(RobolectricTestRunner::class)
class FavouriteRepositoryTest {

    @Test
    fun addToFavouritesTogglesAPageLocallyAndUnsubscribesOnlyASubscribedOne() {
        val app = TestHost.startServices()
        val store = StorageFacade.getFavouriteStore(app)
        // Counts the calls of the callback passed to addToFavourites.
        var unsubscribed = 0
        TestHost.offMain {
            val settings = StorageFacade.createSettingsRepository(app)
            assertFalse(store.isSignedIn())
            // page_1 is seeded with its flag set to true.
            NewsServerDatabase.getInstance(app).getFavouritePageEntryDao().insert(FavouritePageEntry("page_1", true))
            // Adding page_2 stores it with the flag false.
            assertTrue(store.addToFavourites(settings.getPageById("page_2")!!, app) { unsubscribed++ })
            assertEquals(setOf(FavouritePageEntry("page_1", true), FavouritePageEntry("page_2", false)), store.getAll().toSet())
        }
        // Runs on the test thread and waits until the observed entry list has two items.
        val observed = store.getFavouritePageEntries().awaitValue { it.size == 2 }
        assertEquals(setOf("page_1", "page_2"), observed!!.map { it.pageId }.toSet())
        TestHost.offMain {
            val settings = StorageFacade.createSettingsRepository(app)
            // Removing page_2, whose flag is false, does not call the callback.
            assertTrue(store.addToFavourites(settings.getPageById("page_2")!!, app) { unsubscribed++ })
            assertEquals(0, unsubscribed)
            // Removing page_1, whose flag is true, calls the callback once.
            assertTrue(store.addToFavourites(settings.getPageById("page_1")!!, app) { unsubscribed++ })
            assertEquals(1, unsubscribed)
            assertTrue(store.getAll().isEmpty())
        }
    }

    @Test
    fun addToFavouritesKeepsTheSignedInUsersFavouritesThroughTheUserSettingsService() {
        val app = TestHost.startServices()
        // The user signs in before the store is fetched, so isSignedIn reports true.
        AuthStore.signIn()
        // The path segments of the favourite's entry in RealtimeStore.
        val remote = listOf("user_settings", "user_1", "favourites", "page_2")
        TestHost.offMain {
            val store = StorageFacade.getFavouriteStore(app)
            val page = StorageFacade.createSettingsRepository(app).getPageById("page_2")!!
            assertTrue(store.isSignedIn())
            assertTrue(store.addToFavourites(page, app))
            assertNotNull(RealtimeStore.read(remote))
            assertEquals(listOf("page_2"), store.getAll().map { it.pageId })
            assertTrue(store.addToFavourites(page, app))
            // The second toggle removes both the remote entry and the local row.
            assertNull(RealtimeStore.read(remote))
            assertTrue(store.getAll().isEmpty())
        }
    }
}
