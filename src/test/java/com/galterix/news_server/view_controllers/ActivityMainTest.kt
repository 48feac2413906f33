/*
 * A Robolectric test starts ActivityMain after TestHost.start and checks that the home list shows
 * both newspapers and that the bottom navigation shows all five tab titles.
 */
package com.galterix.news_server.view_controllers

import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityMainTest {

    @Test
    fun startShowsTheHomeListOfNewspapers() {
        TestHost.start()
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()

        // runUntil returns whether its condition became true, so its result is kept and asserted,
        // with the screen text as the failure message.
        val shown = ScreenText.runUntil { ScreenText.of(activity).contains("The Morning Ledger") }

        assertTrue(ScreenText.of(activity).toString(), shown)
        assertTrue(ScreenText.of(activity).contains("The Evening Courier"))
        // Every tab's title shows, not only the selected one's.
        assertTrue(ScreenText.of(activity).containsAll(listOf("Home", "Topics", "Favourites", "Saved", "Search")))
    }
}
