/*
 * Reads and writes the current user's settings. Every call first resolves the signed-in user:
 * without one, reads give null and the defaults, and favourite writes call onFailure. read turns
 * the database's asynchronous single read into a blocking call with a latch. Every favourite
 * change also stamps update_time, so getLastUpdateTime tracks the latest edit.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.galterix.news_server_data.models.room_entity.Page
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's profile (from Firebase Auth) and settings, kept in the Realtime Database
 * under user_settings/<uid>: favourites_enabled, update_time (of the last favourites change) and
 * favourites by page id. Reads block for up to 30 s; without a signed-in user there is nothing to
 * read and every write fails.
 */
object FirebaseAuthService {

    /**
     * Read again on each call, so a sign-in or sign-out takes effect immediately.
     */
    private fun user() = FirebaseAuth.getInstance().currentUser

    /**
     * Null when no one is signed in.
     */
    private fun userRef(): DatabaseReference? =
        user()?.let { RealtimeDBUtils.userSettingsRootRef.child(it.uid) }

    /**
     * The user's node [child], or null without a user, on cancellation or when no answer comes.
     */
    private fun read(child: String): DataSnapshot? {
        val ref = userRef()?.child(child) ?: return null
        var result: DataSnapshot? = null
        val latch = CountDownLatch(1)
        // Firebase delivers these callbacks on the main thread, so calling read there blocks that
        // thread and always waits out the full 30 s before returning null.
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                result = snapshot
                latch.countDown()
            }

            override fun onCancelled(error: DatabaseError) {
                latch.countDown()
            }
        })
        // The timeout result is ignored; when no answer comes in time, result is still null.
        latch.await(30, TimeUnit.SECONDS)
        return result
    }

    /**
     * Writes [entry] as the favourite for [pageId] (null removes it) and stamps update_time.
     */
    private fun writeFavourite(pageId: String, entry: FavouritePageEntry?, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val ref = userRef() ?: return onFailure()
        // This stamp is written first and separately, and its result is not checked; only the
        // favourite write below decides between success and failure.
        ref.child("update_time").setValue(System.currentTimeMillis())
        // Writing null deletes the page's entry.
        ref.child("favourites").child(pageId).setValue(entry) { error, _ ->
            if (error == null) onSuccess() else onFailure()
        }
    }

    /**
     * Also false when the value is missing or is not a boolean.
     */
    fun isFavouritesEnabled(): Boolean = read("favourites_enabled")?.value as? Boolean ?: false

    /**
     * Read as Number so that any numeric type stored here converts; missing gives 0.
     */
    fun getLastUpdateTime(): Long = (read("update_time")?.value as? Number)?.toLong() ?: 0L

    /**
     * An anonymous session is ended before sign-in, so that the sign-in screen starts a real one.
     */
    fun prepareSignIn() {
        if (user()?.isAnonymous == true) {
            FirebaseAuth.getInstance().signOut()
        }
    }

    /**
     * Ends whatever sign-in the auth client still keeps.
     */
    fun clearLoginState() {
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Empty when no user is signed in or the user has no display name.
     */
    fun getTitle(): String = user()?.displayName ?: ""

    fun getPageUrl(): String = user()?.photoUrl?.toString() ?: ""

    /**
     * Null without a signed-in user or when the read fails.
     */
    fun getFavourites(): List<FavouritePageEntry>? =
        read("favourites")?.children?.mapNotNull { it.getValue(FavouritePageEntry::class.java) }

    fun clearFavourites() {
        val ref = userRef() ?: return
        ref.child("update_time").setValue(System.currentTimeMillis())
        // Writing null removes every favourite; no result callback is given.
        ref.child("favourites").setValue(null)
    }

    fun addToFavourites(page: Page, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // A page is always added with false as the second value of its entry.
        writeFavourite(page.id, FavouritePageEntry(page.id, false), onSuccess, onFailure)
    }

    fun removeFromFavourites(page: Page, onSuccess: () -> Unit, onFailure: () -> Unit) {
        writeFavourite(page.id, null, onSuccess, onFailure)
    }

    fun syncFavourite(entry: FavouritePageEntry, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Writes the given entry unchanged under its own page id.
        writeFavourite(entry.pageId, entry, onSuccess, onFailure)
    }
}
