/*
 * Exercises the search tab under Robolectric. Each test seeds data with TestHost.start, sometimes
 * editing the sample JSON first, and opens item 4 of the start activity. It then types into
 * search_query and polls the three lists this fills: keyword suggestions, matching articles and
 * matching pages, read as flattened row text. Typing alone updates the suggestions, while the
 * editor's search action or a tapped suggestion runs a search. Taps are checked through the next
 * activity Robolectric records as started and the single model object it carries.
 */
package com.galterix.news_server.view_controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private fun rows(activity: Activity, id: Int) = ScreenActions.rows(ScreenActions.list(activity, id))

    private fun search(activity: Activity, query: String) {
        // Setting the text alone only updates suggestions; onEditorAction with IME_ACTION_SEARCH
        // acts as the keyboard's search key and runs the search.
        activity.findViewById<EditText>(R.id.search_query).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Picks the one extra of type T, whatever its key; single() throws when the intent carries no
     * value of that type or more than one.
     */
    private inline fun <reified T> extra(intent: Intent): T =
        intent.extras!!.let { extras -> extras.keySet().map { extras.get(it) }.filterIsInstance<T>().single() }

    @Test
    fun aTappedSuggestionSearchesAndATappedResultOpensItsArticle() {
        TestHost.start()
        val activity = ScreenActions.startMain(4)

        // The leading space is part of the typed text, yet the only suggestion expected is
        // election.
        activity.findViewById<EditText>(R.id.search_query).setText(" ele")
        assertTrue(ScreenText.runUntil { rows(activity, R.id.search_keyword_holder) == listOf("election") })
        // Tapping a suggestion searches for it, filling search_result_holder with two articles.
        ScreenActions.list(activity, R.id.search_keyword_holder).getChildAt(0).performClick()

        assertTrue(ScreenText.runUntil { rows(activity, R.id.search_result_holder).size == 2 })
        val results = rows(activity, R.id.search_result_holder)
        // A row ends with its match label because texts() joins a row's visible texts in layout
        // order. The row text is the assertion message, so a failure shows it.
        assertTrue(results[0], results[0].contains("Debate on the election budget") && results[0].endsWith("Match found: election"))
        assertTrue(results[1], results[1].contains("Election date set for September"))

        ScreenActions.list(activity, R.id.search_result_holder).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityArticleView::class.java.name, intent.component!!.className)
        assertEquals("art_103", extra<Article>(intent).id)
    }

    @Test
    fun resultsShowTheMatchedWordsLeaveOutMissingArticlesAndPagesMatchByName() {
        // A search entry whose article is gone.
        TestHost.start(TestHost.sampleWith {
            it.getAsJsonObject("realtimeDatabase").getAsJsonObject("search_results").getAsJsonObject("harbour")
                .add("art_999", JsonObject().apply { addProperty("pageId", "page_1"); addProperty("publicationTs", 1714700000000) })
        })
        val activity = ScreenActions.startMain(4)

        search(activity, "Harbour bridge")
        // There are still two rows although art_999 is now listed under harbour, so an entry
        // without article data is dropped instead of shown.
        assertTrue(ScreenText.runUntil { rows(activity, R.id.search_result_holder).size == 2 })
        val results = rows(activity, R.id.search_result_holder)
        // For the query "Harbour bridge", the first article matched both words, shown lower-cased
        // as "harbour, bridge"; the second matched only harbour.
        assertTrue(results[0], results[0].contains("Council opens the harbour bridge") && results[0].endsWith("Match found: harbour, bridge"))
        assertTrue(results[1], results[1].contains("Harbour Town win the cup final") && results[1].endsWith("Match found: harbour"))

        search(activity, "home")
        assertTrue(ScreenText.runUntil {
            // The rows are sorted because the order of page rows is not fixed. Pages match on
            // their names, and home matches both Home pages.
            rows(activity, R.id.search_page_holder).sorted() == listOf("Home | The Evening Courier", "Home | The Morning Ledger")
        })
        // The new search leaves no article rows from the harbour search.
        assertEquals(0, ScreenActions.list(activity, R.id.search_result_holder).adapter!!.itemCount)
        val pages = ScreenActions.list(activity, R.id.search_page_holder)
        // The row is found by its text, since page rows come in no fixed order.
        pages.getChildAt(ScreenActions.rows(pages).indexOf("Home | The Evening Courier")).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityArticlePreview::class.java.name, intent.component!!.className)
        assertEquals("page_3", extra<Page>(intent).id)
    }

    @Test
    fun aResultOfAnUnknownPageKeepsItsDetailsHidden() {
        TestHost.start(TestHost.sampleWith {
            val data = it.getAsJsonObject("realtimeDatabase")
            // page_9 gets a search entry and article data here but no page of its own, which makes
            // it the unknown page.
            data.getAsJsonObject("search_results").add("weather",
                JsonParser.parseString("""{"art_901": {"pageId": "page_9", "publicationTs": 1714700000000}}"""))
            data.getAsJsonObject("article_data").add("page_9", JsonParser.parseString(
                """{"art_901": {"id": "art_901", "pageId": "page_9", "title": "Sunny spells", "publicationTime": 1714700000000}}"""))
        })
        val activity = ScreenActions.startMain(4)

        search(activity, "weather")
        // This waits on the adapter's count, not on row text, since the row is expected to stay
        // blank.
        assertTrue(ScreenText.runUntil { ScreenActions.list(activity, R.id.search_result_holder).adapter!!.itemCount == 1 })
        // A further wait, so any late updates reach the row before it is read.
        ScreenText.runUntil(1000) { false }
        // listOf("") means one row whose every visible text is blank or hidden, as texts() reads
        // it.
        assertEquals(listOf(""), rows(activity, R.id.search_result_holder))
        // The unknown page must raise nothing into TestHost.unhandledErrors; the list is the
        // failure message.
        assertTrue(TestHost.unhandledErrors.toString(), TestHost.unhandledErrors.isEmpty())
    }

    @Test
    fun aRowBoundAgainShowsItsLastBindingWhicheverLookupEndsLast() {
        TestHost.start()
        val activity = ScreenActions.startMain(4)

        search(activity, "Harbour bridge")
        assertTrue(ScreenText.runUntil { rows(activity, R.id.search_result_holder).size == 2 })
        val results = ScreenActions.list(activity, R.id.search_result_holder)
        val resultAdapter = results.adapter as ArticleSearchResultAdapter
        val result = results.findViewHolderForAdapterPosition(0) as ArticleSearchResultViewHolder
        // Position 0's holder is bound to item 1 and then back to item 0. Item 0's lookup ends
        // first and item 1's last, yet the title must be item 0's, from the last bind.
        secondLookupEndsFirst({ result.bind(resultAdapter.currentList[1]) }, { result.bind(resultAdapter.currentList[0]) })
        assertEquals("Council opens the harbour bridge", result.articleTitleView.text.toString())

        search(activity, "home")
        assertTrue(ScreenText.runUntil { rows(activity, R.id.search_page_holder).size == 2 })
        val pages = ScreenActions.list(activity, R.id.search_page_holder)
        val pageAdapter = pages.adapter as PageLabelAdapter
        val label = pages.findViewHolderForAdapterPosition(0) as PageLabelViewHolder
        // The row's text is read before rebinding, found by the holder's index among the list's
        // children.
        val shown = ScreenActions.rows(pages)[pages.indexOfChild(label.itemView)]
        // The holder is bound to position 1 and then 0, with position 0's lookup finishing first,
        // and must end showing what it showed before.
        secondLookupEndsFirst({ pageAdapter.bindViewHolder(label, 1) }, { pageAdapter.bindViewHolder(label, 0) })
        assertEquals(shown, ScreenActions.rows(pages)[pages.indexOfChild(label.itemView)])
    }

    /** Runs [first] and [second] with their background work held back, then that work, the second's first. */
    private fun secondLookupEndsFirst(first: () -> Unit, second: () -> Unit) {
        val held = mutableListOf<Runnable>()
        // While this is set, each call to Schedulers.io() gets a scheduler whose tasks are only
        // queued in held, so the lookups started by first and second do not run yet.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held.add(it) } }
        try {
            first()
            second()
        } finally {
            // Reset in finally, so later io work is not held even when a bind throws; tasks
            // already in held still run below.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // All held tasks run in reverse as one list, not per lookup. With held [A1, A2, B1], the
        // order is B1, A2, A1.
        TestHost.offMain { held.asReversed().forEach { it.run() } }
        ScreenText.runUntil(500) { false }
    }

    @Test
    fun withoutNetworkSuggestionsStillShowAndASearchShowsTheNoNetworkDialog() {
        val app = TestHost.start()
        val activity = ScreenActions.startMain(4)
        // The network is cut only after startup, by having the shadowed ConnectivityManager report
        // no active network.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        activity.findViewById<EditText>(R.id.search_query).setText("foo")
        // Suggestions still appear for foo with no network.
        assertTrue(ScreenText.runUntil { rows(activity, R.id.search_keyword_holder) == listOf("football") })
        search(activity, "football")
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("No network") })
        assertEquals(0, ScreenActions.list(activity, R.id.search_result_holder).adapter!!.itemCount)
    }
}
