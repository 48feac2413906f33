/*
 * Subclasses supply the local storage operations, and this class adds the public favourite toggle
 * and the sync with the user settings service. addToFavourites looks the page up locally. When the
 * user is signed in it asks the service first, and it changes local storage only after the service
 * reports success. loadUserFavourites copies the service's list into local storage. Both methods
 * can block their thread while waiting on the service. createRepository picks the subclass for a
 * storage mode, and ROOM, the only mode, gives FavouritePageStore.
 */
package app.facade

import android.content.Context
import androidx.lifecycle.LiveData
import app.contract.DataServiceProvider
import app.facade.favourites.FavouritePageStore
import app.facade.storage.StorageMode
import app.image.ThreadGuard
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.galterix.news_server_data.models.room_entity.Page
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The favourite pages, kept locally and, for a signed-in user, through the user settings service
 * as well.
 */
abstract class FavouriteRepository {

    protected abstract fun addFavourite(page: Page): Boolean

    protected abstract fun removeFavourite(page: Page): Boolean

    protected abstract fun getFavourite(pageId: String): FavouritePageEntry?

    abstract fun getFavourites(): List<FavouritePageEntry>

    abstract fun observeFavourites(): LiveData<List<FavouritePageEntry>>

    protected abstract fun clearFavourites()

    protected abstract fun resetFavourites()

    protected abstract fun updateFavourite(entry: FavouritePageEntry): Boolean

    protected abstract fun saveFavourites(favourites: List<FavouritePageEntry>)

    fun getFavouritePageEntries(): LiveData<List<FavouritePageEntry>> = observeFavourites()

    fun getAll(): List<FavouritePageEntry> = getFavourites()

    fun isSignedIn(): Boolean = DataServiceProvider.getUserSettingsService().isReady()

    /**
     * Adds the page when it is not a favourite and removes it when it is, running
     * unsubscribeAction for a subscribed one. Returns false when the signed-in user's service
     * refuses the change, leaving the local store as it was.
     */
    fun addToFavourites(page: Page, context: Context, unsubscribeAction: () -> Unit = {}): Boolean {
        ThreadGuard.checkReadyOffMain()
        val entry = getFavourite(page.id)
        val userSettings = DataServiceProvider.getUserSettingsService()
        // No local entry means the page is being added, and an existing entry means it is being
        // removed.
        if (entry == null) {
            if (isSignedIn() && !awaitResult { onSuccess, onError -> userSettings.addToFavourites(page, onSuccess, onError) }) {
                return false
            }
            return addFavourite(page)
        }
        if (isSignedIn() && !awaitResult { onSuccess, onError -> userSettings.removeFromFavourites(page, onSuccess, onError) }) {
            return false
        }
        // The unsubscribe action runs only for an entry flagged subscribed. It runs after the
        // service agreed, or straight away for a signed-out user, and before the local entry is
        // removed.
        if (entry.subscribed) {
            unsubscribeAction()
        }
        return removeFavourite(page)
    }

    /**
     * Stores the signed-in user's favourites from the user settings service locally.
     */
    fun loadUserFavourites() {
        ThreadGuard.checkReadyOffMain()
        // A null list from the service leaves local storage untouched, because saveFavourites is
        // called only with a real list.
        DataServiceProvider.getUserSettingsService().getFavourites()?.let { saveFavourites(it) }
    }

    /**
     * Waits up to 30 seconds for the service to answer through one of its callbacks.
     */
    private fun awaitResult(request: (onSuccess: () -> Unit, onError: () -> Unit) -> Unit): Boolean {
        val latch = CountDownLatch(1)
        var success = false
        request({ success = true; latch.countDown() }, { latch.countDown() })
        // If no callback arrives within 30 seconds the wait ends and false is returned, and a late
        // onSuccess then changes nothing the caller sees. An onError answer counts down without
        // setting success, so it also gives false.
        latch.await(30, TimeUnit.SECONDS)
        return success
    }

    companion object {
        fun createRepository(context: Context, storageMode: StorageMode): FavouriteRepository {
            return when (storageMode) {
                // The when covers every StorageMode value, so adding a mode requires a branch
                // here.
                StorageMode.ROOM -> FavouritePageStore(context)
            }
        }
    }
}
