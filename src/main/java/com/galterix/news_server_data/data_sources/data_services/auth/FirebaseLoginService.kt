package com.galterix.news_server_data.data_sources.data_services.auth

import android.content.Intent

import app.contract.FavouriteSource
import app.image.DebugLog

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.FirebaseAuthService
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.galterix.news_server_data.models.room_entity.Page
import com.firebase.ui.auth.c_2
import com.google.firebase.auth.FirebaseAuth

/**
 * Every favourites, title and URL call is passed straight to FirebaseAuthService.
 */
internal object FirebaseLoginService : FavouriteSource {
    override fun isFavouritesEnabled(): Boolean {
        return FirebaseAuthService.isFavouritesEnabled()
    }

    override fun getLastUpdateTime(): Long {
        return FirebaseAuthService.getLastUpdateTime()
    }

    // Builds the sign-in intent for the configured auth providers
    override fun getShareIntent(): Intent {
        // Runs before the intent is built, on every call.
        FirebaseAuthService.prepareSignIn()
        return c_2
            .d()
            .a()
            .apply {
                a(authProviders)
            }
            .a()
    }

    override fun isReady(): Boolean {
        DebugLog.log("getLogInStatus()", FirebaseLoginService::class.java)
        val firebaseAuth = FirebaseAuth.getInstance()
        // When b() returns null, the saved login state is cleared before reporting not ready.
        firebaseAuth.b() ?: return false.also { FirebaseAuthService.clearLoginState() }
        // Ready only when u0() is false on that same non-null result.
        return !firebaseAuth.b()!!.u0()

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

    private val authProviders: ArrayList<c_2.b_2>

    init {

        // The provider list is built once, in this order, and reused by every sign-in intent.
        authProviders = arrayListOf(
            c_2.b_2.d_2().a(),
            c_2.b_2.e_2().a(),
            c_2.b_2.c_3().a()
        )
    }

}
