/*
 * Search screen that links three lists. Typing loads keyword suggestions, and each change cancels
 * the earlier suggestion request. A search, started from the keyboard or by tapping a suggestion,
 * resets all search state, then fetches the matching pages and the ordered list of article
 * entries. loadMoreResults turns those entries into articles ten at a time, and the result list's
 * end-of-list callback triggers it. All search work shares searchWork, so a new search or the
 * view's destruction cancels it.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.facade.ArticleSearcher
import app.facade.StorageFacade
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.view_controllers.adapters.TextAdapter
import com.galterix.news_server_data.models.ArticleSearchReasultEntry
import com.galterix.news_server_data.models.room_entity.Article
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A query box with keyword suggestions while typing; a search lists the pages whose name matches
 * and the matching articles, more of them loaded as the list nears its end.
 */
class SearchFragment : Fragment() {

    private lateinit var queryBox: AppCompatEditText
    private lateinit var keywordHolder: RecyclerView
    private lateinit var pageHolder: RecyclerView
    private lateinit var resultHolder: RecyclerView
    private lateinit var keywordAdapter: TextAdapter
    private lateinit var pageAdapter: PageLabelAdapter
    private lateinit var resultAdapter: ArticleSearchResultAdapter

    /**
     * The one suggestion request in flight, if any.
     */
    private var pendingSuggestions: Disposable? = null
    /**
     * Work of the current search only; a new search clears it.
     */
    private val searchWork = CompositeDisposable()
    /**
     * Every hit of the current search; only the first loadedEntryCount of them have been read.
     */
    private var searchEntries = listOf<ArticleSearchReasultEntry>()
    /**
     * The rows shown so far, without repeats of the same article.
     */
    private var results = listOf<ArticleSearchResult>()
    /**
     * Counts entries already tried, including those whose article was missing.
     */
    private var loadedEntryCount = 0
    /**
     * Prevents overlapping batch reads; a new search resets it.
     */
    private var isLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        queryBox = view.findViewById(R.id.search_query)
        keywordHolder = view.findViewById(R.id.search_keyword_holder)
        pageHolder = view.findViewById(R.id.search_page_holder)
        resultHolder = view.findViewById(R.id.search_result_holder)

        // Tapping a suggestion fills the box and searches at once; setText also triggers the text
        // watcher, and search then cancels the suggestion request that this starts.
        keywordAdapter = TextAdapter {
            queryBox.setText(it)
            search(it.toString())
        }
        keywordHolder.adapter = keywordAdapter
        pageAdapter = PageLabelAdapter()
        pageHolder.adapter = pageAdapter
        resultAdapter = ArticleSearchResultAdapter({ openArticle(it) }, { loadMoreResults() })
        resultHolder.adapter = resultAdapter

        queryBox.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Every edit starts a new suggestion request.
                loadSuggestions(text.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        queryBox.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(textView.text.toString())
                true
            } else false
        }
    }

    private fun loadSuggestions(text: String) {
        // Cancelling first means an older, slower answer can never replace the suggestions for the
        // current text.
        pendingSuggestions?.dispose()
        if (text.isBlank()) {
            // A blank box shows no suggestions and starts no request.
            keywordAdapter.submitList(listOf())
            return
        }
        val appContext = requireContext().applicationContext
        pendingSuggestions = Observable.just(text)
            .subscribeOn(Schedulers.io())
            .map { ArticleSearcher.getSearchKeyWordIds(it, appContext) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The list is made visible again here because search hides it.
                keywordHolder.visibility = View.VISIBLE
                keywordAdapter.submitList(it)
            }, { AppLogger.log(this, "Suggestions not loaded: ${it::class.java.simpleName}") })
    }

    private fun search(query: String) {
        pendingSuggestions?.dispose()
        keywordHolder.visibility = View.GONE
        // Cancels the batches of the previous search, so they cannot write into the reset state
        // below.
        searchWork.clear()
        searchEntries = listOf()
        results = listOf()
        loadedEntryCount = 0
        isLoading = false
        resultAdapter.submitList(listOf())
        pageAdapter.submitList(listOf())
        // "  red   car " becomes ["red", "car"]; a query of only spaces gives no words, so the
        // screen stays empty.
        val words = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return

        val appContext = requireContext().applicationContext
        searchWork.add(
            Observable.just(words)
                .subscribeOn(Schedulers.io())
                .map {
                    Pair(
                        StorageFacade.getSettingsRepository(appContext).getPagesByCategory("%${query.trim()}%"),
                        ArticleSearcher.searchArticles(appContext, it)
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pageAdapter.submitList(it.first)
                    searchEntries = it.second
                    // Reads the first batch; later batches come from the result list's end-of-list
                    // callback.
                    loadMoreResults()
                }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    /**
     * Reads the articles of the next entries; entries whose article is not found are left out.
     */
    private fun loadMoreResults() {
        // Stops when a batch is still loading or every entry has been tried.
        if (isLoading || loadedEntryCount >= searchEntries.size) return
        isLoading = true
        // With 25 entries and 20 already tried, this takes entries 20 to 24; the last batch can be
        // shorter.
        val entries = searchEntries.subList(loadedEntryCount, minOf(loadedEntryCount + RESULT_PAGE_SIZE, searchEntries.size))
        val appContext = requireContext().applicationContext
        searchWork.add(
            Observable.just(entries)
                .subscribeOn(Schedulers.io())
                .map {
                    val articleStore = StorageFacade.getArticleRepository(appContext)
                    // Entries whose article is not found give no row.
                    it.mapNotNull { entry ->
                        articleStore.getArticle(entry.pageId, entry.articleId)?.let { article ->
                            ArticleSearchResult(article, entry)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The count grows by the entries tried, not by the rows gained, so missing
                    // articles are never asked for again.
                    loadedEntryCount += entries.size
                    isLoading = false
                    val shownCount = results.size
                    // Merging keeps the rows already shown and adds only articles that are not yet
                    // present.
                    results = ArticleSearchResult.distinctByArticle(results + it)
                    resultAdapter.submitList(results)
                    // A batch that added nothing binds no new row, so the next one is asked for
                    // here.
                    if (results.size == shownCount) loadMoreResults()
                }, {
                    isLoading = false
                    DisplayUtils.showErrorDialog(context!!, it)
                })
        )
    }

    private fun openArticle(article: Article) {
        startActivity(ActivityArticleView.create(requireContext(), article))
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = "Search"
    }

    override fun onDestroyView() {
        // The suggestion request is not part of searchWork, so it is cancelled separately.
        pendingSuggestions?.dispose()
        searchWork.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * Ten entries are read per batch.
         */
        private const val RESULT_PAGE_SIZE = 10
    }
}
