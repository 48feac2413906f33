package com.galterix.news_server.view_controllers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.google.android.material.bottomnavigation.BottomNavigationView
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
        assertTrue(ScreenText.of(main).toString(), ScreenText.runUntil { ScreenText.of(main).contains("Politics") })
        textView(main.window.decorView, "Politics")!!.performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActivityArticlePreview::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ActivityArticlePreview::class.java, intent).setup().visible().get()
        // The category's articles from both newspapers, newest first, each under its page.
        val titles = listOf("Debate on the election budget", "Night market returns to the square", "Council opens the harbour bridge")
        assertTrue(ScreenText.of(screen).toString(), ScreenText.runUntil { ScreenText.of(screen).containsAll(titles) })
        assertEquals(titles, ScreenText.of(screen).filter { it in titles })
        assertTrue(ScreenText.of(screen).contains("Home | The Evening Courier"))
        assertEquals("Politics", screen.supportActionBar!!.title)
    }

    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { textView(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
