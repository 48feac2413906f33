package com.galterix.news_server.view_controllers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun newspaperOpensItsPagesEachShowingItsLatestArticleAndARowOpensThePage() {
        TestHost.start()
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("The Morning Ledger") })

        textView(activity.window.decorView, "The Morning Ledger")!!.performClick()
        // Each page row shows its page's newest article.
        val latest = listOf("Debate on the election budget", "Football season tickets on sale")
        assertTrue(ScreenText.of(activity).toString(), ScreenText.runUntil { ScreenText.of(activity).containsAll(latest) })

        rowOf(textView(activity.window.decorView, latest[0])!!).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityArticlePreview::class.java.name, intent.component!!.className)
        assertEquals("page_1", (intent.extras!!.let { it.get(it.keySet().single()) } as Page).id)
    }

    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { textView(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The list row that holds [view]. */
    private fun rowOf(view: View): View =
        if (view.parent is androidx.recyclerview.widget.RecyclerView) view else rowOf(view.parent as View)
}
