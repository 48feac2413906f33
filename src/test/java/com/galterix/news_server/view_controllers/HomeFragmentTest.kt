/*
 * Robolectric tests cover the home list in ActivityMain. Tapping a newspaper expands its pages,
 * each row showing that page's newest article, and a page row opens ActivityArticlePreview for it.
 * A second test binds a newspaper row to another newspaper and checks that its nested page list
 * empties and that the observers its page rows added to the fragment's view lifecycle are removed.
 * textView finds a view by its text, and rowOf walks up from it to its list row.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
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
        // The extras hold a single key, and its value must be page_1's Page.
        assertEquals("page_1", (intent.extras!!.let { it.get(it.keySet().single()) } as Page).id)
    }

    @Test
    fun aNewspaperRowBoundToAnotherDropsItsPagesAndTheirRowsStopFollowingTheScreen() {
        TestHost.start()
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("The Morning Ledger") })
        val home = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_holder)!!
        // Observers are counted on the fragment's view lifecycle, which the page rows observe, and
        // not on the activity's lifecycle.
        val lifecycle = home.viewLifecycleOwner.lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount

        val title = textView(activity.window.decorView, "The Morning Ledger")!!
        title.performClick()
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Football season tickets on sale") })
        // The two page rows that appear add two observers.
        assertEquals(observers + 2, lifecycle.observerCount)

        val row = rowOf(title)
        val newspapers = row.parent as RecyclerView
        val pages = row.findViewById<RecyclerView>(R.id.page_article_preview_holder)
        // 1 minus the row's position gives the other newspaper: a row at 0 is bound to 1, and a
        // row at 1 is bound to 0.
        newspapers.adapter!!.bindViewHolder(newspapers.getChildViewHolder(row), 1 - newspapers.getChildAdapterPosition(row))
        // The nested list is emptied at once when the row is bound to the other newspaper.
        assertEquals(0, pages.adapter!!.itemCount)
        // Once the list is laid out again its page rows go to the pool.
        pages.visibility = View.VISIBLE
        // The count returns to the baseline only after the recycled page rows stop observing.
        assertTrue(ScreenText.runUntil { lifecycle.observerCount == observers })
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { textView(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The list row that holds [view]. */
    private fun rowOf(view: View): View =
        if (view.parent is androidx.recyclerview.widget.RecyclerView) view else rowOf(view.parent as View)
}
