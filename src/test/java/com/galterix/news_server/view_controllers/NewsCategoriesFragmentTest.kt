/*
 * Robolectric tests cover the Topics tab of ActivityMain. Tapping a category opens
 * ActivityArticlePreview for it, listing the category's articles from both newspapers, newest
 * first, under each article's page. A second test makes the tab's view again and checks that the
 * topics show once more and that the bottom navigation hides on scrolling down and comes back at
 * the new list's top. textView finds a view by its exact text.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.facade.node
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsCategoriesFragmentTest {

    @Test
    fun topicOpensTheCategoryScreenThatListsItsArticles() {
        TestHost.start()
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()
        assertTrue(ScreenText.runUntil { ScreenText.of(main).contains("The Morning Ledger") })

        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = 1 // Topics
        // Switching tabs loads the categories asynchronously, so the test waits for one of them.
        assertTrue(ScreenText.of(main).toString(), ScreenText.runUntil { ScreenText.of(main).contains("Politics") })
        textView(main.window.decorView, "Politics")!!.performClick()

        // The shadow only records the started intent, so the test builds the category screen from
        // that intent itself.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActivityArticlePreview::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ActivityArticlePreview::class.java, intent).setup().visible().get()
        // The category's articles from both newspapers, newest first, each under its page.
        val titles = listOf("Debate on the election budget", "Night market returns to the square", "Council opens the harbour bridge")
        assertTrue(ScreenText.of(screen).toString(), ScreenText.runUntil { ScreenText.of(screen).containsAll(titles) })
        // Filtering the screen text down to the known titles checks their order as well as their
        // presence.
        assertEquals(titles, ScreenText.of(screen).filter { it in titles })
        // One of the category's articles belongs to The Evening Courier, so its page label names
        // that newspaper.
        assertTrue(ScreenText.of(screen).contains("Home | The Evening Courier"))
        // A category screen titles its bar with the category's name.
        assertEquals("Politics", screen.supportActionBar!!.title)
    }

    @Test
    fun topicsShowAgainWhenTheirViewIsMadeAnewAndItsListStartsAtTheTop() {
        // Thirty extra categories make the list long enough to scroll 600 px.
        TestHost.start(TestHost.sampleWith {
            val categories = it.node("realtimeDatabase", "app_settings", "news_categories")
            (1..30).forEach { n -> categories.add("cat_x$n", JsonObject().apply { addProperty("id", "cat_x$n"); addProperty("name", "Topic $n") }) }
        })
        val main = ScreenActions.startMain(1)
        val navigation = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        // smoothScrollBy animates, so the looper runs for 2000 ms to let the scroll and any change
        // to the navigation's visibility finish.
        fun scroll(dy: Int) {
            main.findViewById<RecyclerView>(R.id.news_category_list_holder).smoothScrollBy(0, dy)
            ScreenText.runUntil(2000) { false }
        }
        assertTrue(ScreenText.runUntil { ScreenText.of(main).contains("Politics") })
        scroll(600)
        // Scrolling down hides the bottom navigation.
        assertEquals(View.GONE, navigation.visibility)

        // As on a return from the back stack: the fragment stays, its view is made anew.
        val fragments = main.supportFragmentManager
        val topics = fragments.findFragmentById(R.id.main_fragment_holder)!!
        fragments.beginTransaction().detach(topics).commitNow()
        fragments.beginTransaction().attach(topics).commitNow()
        assertTrue(ScreenText.runUntil { ScreenText.of(main).contains("Politics") })

        // Down and back up to the new list's top brings the navigation back.
        scroll(200)
        scroll(-200)
        assertEquals(View.VISIBLE, navigation.visibility)
    }

    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { textView(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
