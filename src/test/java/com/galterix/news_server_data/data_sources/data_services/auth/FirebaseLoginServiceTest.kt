/*
 * Checks the user settings service from DataServiceProvider against the sign-in stub. Building
 * SignInActivity from the service's sign-in intent signs in the sample's seeded user in onCreate.
 * After that, the service reports itself ready, gives the user's name, and returns favourites from
 * the seeded server data.
 */
package com.galterix.news_server_data.data_sources.data_services.auth

import android.content.Intent
import app.contract.DataServiceProvider
import com.firebase.ui.auth.SignInActivity
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** FirebaseLoginService as the app reaches it: DataServiceProvider's user settings service. */
@RunWith(RobolectricTestRunner::class)
class FirebaseLoginServiceTest {

    private val source = DataServiceProvider.getUserSettingsService()

    /**
     * setup() runs onCreate, where the sign-in happens; by default the intent comes from the
     * service itself.
     */
    private fun signIn(intent: Intent = source.signInIntent) = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()

    @Test
    fun shareIntentOpensTheSignInActivityAfterWhichTheServiceIsReady() {
        TestHost.start()
        assertFalse(source.isReady)
        val intent = source.signInIntent
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)

        val activity = signIn(intent)

        assertTrue(activity.isFinishing)
        assertTrue(source.isReady)
        assertEquals("Sample Reader", source.title)
    }

    @Test
    fun anAnonymousSessionIsNotReadyAndEndsBeforeSignIn() {
        // This edits the sample text by exact match, so the seeded user turns anonymous only while
        // the sample spells the field this way.
        TestHost.start(TestHost.sample.replace("\"isAnonymous\": false", "\"isAnonymous\": true"))
        signIn()
        assertFalse(source.isReady)
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)

        // Read only for its effect: asking for the intent ends the anonymous session, as the null
        // user below shows.
        source.signInIntent

        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun theUsersFavouritesComeBackFromTheServer() {
        TestHost.start()
        TestHost.offMain {
            assertNull(source.favourites)
            assertFalse(source.isFavouritesEnabled)
        }
        signIn()

        TestHost.offMain {
            assertTrue(source.isFavouritesEnabled)
            // The time and favourites are those of the seeded sample data.
            assertEquals(1714640000000L, source.lastUpdateTime)
            assertEquals(listOf(FavouritePageEntry("page_1", true)), source.favourites)
        }
    }
}
