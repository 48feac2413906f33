/*
 * Implements FavouriteSource by sending most calls straight to FirebaseAuthService, so favourites,
 * titles, timestamps and page URLs all come from there. Two members do their own work. The sign-in
 * intent is built with FirebaseUI from a fixed provider list, and readiness is read from
 * FirebaseAuth's current user. The provider list is set once, in the object's init block, when the
 * object is first used.
 */
package com.galterix.news_server_data.data_sources.data_services.auth

import android.content.Intent

import app.contract.FavouriteSource
import app.image.DebugLog

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.FirebaseAuthService
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.galterix.news_server_data.models.room_entity.Page
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth

internal object FirebaseLoginService : FavouriteSource {
    override fun isFavouritesEnabled(): Boolean {
        return FirebaseAuthService.isFavouritesEnabled()
    }

    override fun getLastUpdateTime(): Long {
        return FirebaseAuthService.getLastUpdateTime()
    }

    // Builds the sign-in intent for the configured auth providers
    override fun getSignInIntent(): Intent {
        // Runs before the intent is built on every call, so FirebaseAuthService is prepared even
        // when the same intent is requested again.
        FirebaseAuthService.prepareSignIn()
        return AuthUI
            .getInstance()
            .createSignInIntentBuilder()
            .apply {
                // Only the providers in authProviders are offered, in their list order.
                setAvailableProviders(authProviders)
            }
            .build()
    }

    override fun isReady(): Boolean {
        // The log is written on every check, even when no user is signed in.
        DebugLog.log("getLogInStatus()", FirebaseLoginService::class.java)
        val firebaseAuth = FirebaseAuth.getInstance()
        // When currentUser is null, the saved login state is cleared before reporting not ready.
        firebaseAuth.currentUser ?: return false.also { FirebaseAuthService.clearLoginState() }
        // Ready only when isAnonymous is false on that same non-null result.
        return !firebaseAuth.currentUser!!.isAnonymous

    }

    override fun getTitle(): String {
        return FirebaseAuthService.getTitle()
    }

    override fun getPageUrl(): String {
        return FirebaseAuthService.getPageUrl()
    }

    override fun getFavourites(): List<FavouritePageEntry>? {
        return FirebaseAuthService.getFavourites()
    }

    override fun clearFavourites() {
        FirebaseAuthService.clearFavourites()
    }

    override fun addToFavourites(page: Page, onSuccess: () -> Unit, onFailure: () -> Unit) {
        FirebaseAuthService.addToFavourites(page, onSuccess, onFailure)
    }

    override fun removeFromFavourites(page: Page, onSuccess: () -> Unit, onFailure: () -> Unit) {
        FirebaseAuthService.removeFromFavourites(page, onSuccess, onFailure)
    }

    override fun syncFavourite(
        entry: FavouritePageEntry,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        FirebaseAuthService.syncFavourite(entry, onSuccess, onFailure)
    }

    /**
     * The property is declared after the methods but is filled in init, so it is set before any
     * method of the object can run.
     */
    private val authProviders: ArrayList<AuthUI.IdpConfig>

    init {

        // Offers exactly three sign-in methods: email, Google and phone.
        authProviders = arrayListOf(
            AuthUI.IdpConfig.EmailBuilder().build(),
            AuthUI.IdpConfig.GoogleBuilder().build(),
            AuthUI.IdpConfig.PhoneBuilder().build()
        )
    }

}
