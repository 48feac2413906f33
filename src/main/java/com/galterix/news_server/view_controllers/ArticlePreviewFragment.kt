/*
 * Shows a growing, newest-first list of articles for one NewsCategory and fetches them page by
 * page. onViewCreated reads the category from the arguments that newInstance sets, then binds the
 * views and builds the ArticleAdapter. The adapter's callbacks open an article, ask for another
 * page and refresh the loading indicator. loadArticles fetches a page on an io thread, drops
 * duplicates and articles already shown, wraps the rest as ArticleWithParents and appends to both
 * lists on the main thread. isLoading keeps two loads from overlapping, lastArticle marks where
 * the next page starts, and a scroll listener tracks a running offset that drives the action bar
 * and the jump-to-top button.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.utils.LifeCycleAwareCompositeDisposable
import com.galterix.news_server.utils.TriggerFlag
import com.galterix.news_server.view_controllers.adapters.ArticleAdapter
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.NewsCategory
import app.exception.EmptyDataException
import app.exception.ServiceException
import app.facade.StorageFacade
import app.image.DebugLog
import app.image.NoNetworkDialogHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class ArticlePreviewFragment : Fragment() {

    private lateinit var articlePreviewHolder: RecyclerView
    private lateinit var centerLoadingScreen: LinearLayoutCompat
    private lateinit var bottomLoadingScreen: ProgressBar
    private lateinit var jumpToTopButton: ImageButton

    /**
     * Set only after a page has loaded, and read only when articles is non-empty, so the
     * later-page branch never sees it uninitialised.
     */
    private lateinit var lastArticle: Article

    /**
     * Plain articles, used for the duplicate check and for the count that picks the loading
     * indicator; articlesWithParents is what the adapter shows, and onNext appends to both
     * together.
     */
    private val articles = mutableListOf<Article>()
    private val articlesWithParents = mutableListOf<ArticleWithParents>()

    private val disposables = LifeCycleAwareCompositeDisposable.factory.create(this)
    private lateinit var newsCategory: NewsCategory
    private lateinit var articlePreviewHolderAdapter: ArticleAdapter
    /**
     * While this reports triggered, loadArticles starts nothing; a ServiceException in onError
     * calls setTriggered on it.
     */
    private val connectivityChecker = TriggerFlag()

    private var isLoading = false

    /**
     * Running sum of every dy since the last jump to top, in pixels, compared against the view
     * height and jumpButtonThreshold.
     */
    private var scrollOffset = 0
    private var jumpButtonThreshold = 0

    private fun bindViews(view: View) {
        articlePreviewHolder = view.findViewById(R.id.article_preview_holder)
        centerLoadingScreen = view.findViewById(R.id.center_loading_screen)
        bottomLoadingScreen = view.findViewById(R.id.bottom_loading_screen)
        jumpToTopButton = view.findViewById(R.id.jump_to_top)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        DebugLog.log("onCreateView", ArticlePreviewFragment::class.java)
        return inflater.inflate(R.layout.fragment_article_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog.log("onViewCreated",ArticlePreviewFragment::class.java)

        // Without the arguments that newInstance sets, the !! throws here.
        newsCategory = arguments!!.getSerializable(ARG_NEWS_CATEGORY) as NewsCategory

        bindViews(view)
        setupListeners()
        setupToolbarAndAdapter()
    }

    private fun setupToolbarAndAdapter() {
        (activity!! as AppCompatActivity).supportActionBar!!.title = newsCategory.name
        jumpButtonThreshold = DisplayUtils.dpToPx(JUMP_BUTTON_THRESHOLD_IN_DP, context!!).toInt()
        // The second callback is how the list asks for the next page; the adapter decides when to
        // call it.
        articlePreviewHolderAdapter = ArticleAdapter(
            { openArticle(it) },
            { loadArticles() },
            { retryPendingLoad() },
            PREVIEW_COUNT,
            true
        )

        articlePreviewHolder.adapter = articlePreviewHolderAdapter
        // A view made anew shows the articles already loaded.
        articlePreviewHolderAdapter.submitList(articlesWithParents.toList())
    }

    private fun setupListeners() {
        // A click listener makes the center overlay clickable, so taps on it are consumed instead
        // of reaching the list beneath.
        centerLoadingScreen.setOnClickListener(NoOpClickListener)
        jumpToTopButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (activity!! as AppCompatActivity).supportActionBar!!.show()
                // Resetting the offset keeps later scroll math measured from the top again.
                scrollOffset = 0
                jumpToTopButton.visibility = View.GONE
                articlePreviewHolder.scrollToPosition(0)
            }
        })
        articlePreviewHolder.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy

                // The action bar only reacts during an active drag or fling; a scroll the code
                // makes itself can leave the state idle.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (dy < 0) {
                        // Scrolling up shows the bar only once the offset is back to exactly zero,
                        // while scrolling down hides it as soon as the offset passes the
                        // threshold.
                        if (scrollOffset == 0) {
                            (activity!! as AppCompatActivity).supportActionBar!!.show()
                        }
                    } else {
                        if (scrollOffset > jumpButtonThreshold) {
                            (activity!! as AppCompatActivity).supportActionBar!!.hide()
                        }
                    }
                }

                // The gap between the two bounds stops the button from flickering: with a view
                // 1000 px tall and a threshold of 120 px, it appears above 1120, hides below 1000,
                // and keeps its state in between.
                if (scrollOffset > view!!.height + jumpButtonThreshold) {
                    jumpToTopButton.visibility = View.VISIBLE
                } else if (scrollOffset < view!!.height) {
                    jumpToTopButton.visibility = View.GONE
                }
            }
        })
    }

    private fun hideLoadingScreens() {
        centerLoadingScreen.visibility = View.GONE
        bottomLoadingScreen.visibility = View.GONE
    }

    private fun loadArticles() {
        // Both guards are checked before anything is marked as loading, so a refused call leaves
        // state untouched.
        if (!isLoading && !connectivityChecker.triggered) {
            isLoading = true

            // Local to this call, so each load has its own flag, set only by that stream's
            // doOnComplete.
            var loadingCompleted = false

            var disposable = Observable
                .just(newsCategory)
                .subscribeOn(Schedulers.io())
                .map {
                    val articleRepository = StorageFacade.getArticleRepository(context!!)
                    val newFetchedArticles = mutableListOf<Article>()

                    try {
                        // The first page is fetched plainly; every later page is fetched relative
                        // to lastArticle.
                        if (articles.isEmpty()) {
                            newFetchedArticles.addAll(
                                articleRepository.getCategoryArticles(
                                    it,
                                    context!!,
                                    ARTICLE_LIST_PAGE_SIZE
                                )
                                    .sortedByDescending {
                                        it.publicationTime!!
                                    }
                            )
                        } else {
                            newFetchedArticles.addAll(
                                articleRepository.getCategoryArticlesSince(
                                    it,
                                    lastArticle,
                                    context!!,
                                    ARTICLE_LIST_PAGE_SIZE
                                )
                                    .sortedByDescending {
                                        it.publicationTime!!
                                    }
                            )
                        }
                        // Sorting ascending makes first() the oldest article on the page, the
                        // anchor for the next fetch; on an empty page first() throws, and that
                        // exception goes through the catch below.
                        lastArticle = newFetchedArticles.sortedBy {
                            it.publicationTime!!
                        }.first()
                    } catch (exp: Exception) {
                        // Failures are only ignored once the stream has already completed
                        if (!loadingCompleted) {
                            // A rethrown failure ends the stream and reaches onError, which clears
                            // isLoading and hides the loading screens.
                            throw exp
                        }
                    }

                    // Duplicates inside the page are removed first, then anything matching an
                    // already-loaded article; for example, 10 fetched with 3 already shown leaves
                    // 7.
                    val filteredArticles = Article.removeDuplicates(newFetchedArticles.toList())
                        .filter {
                            articles.none { article -> article.checkIfSameArticle(it) }
                        }
                        .toList()

                    val articlesWithParentsNew = ArticleWithParents.toParentsList(
                        filteredArticles,
                        context!!
                    )
                    // The plain list and its wrapped form travel together so onNext can append
                    // both in step.
                    Pair(filteredArticles, articlesWithParentsNew)
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    isLoading = false
                    loadingCompleted = true
                }
                .subscribeWith(
                    object : DisposableObserver<Pair<List<Article>, List<ArticleWithParents>>>() {
                        override fun onNext(loaded: Pair<List<Article>, List<ArticleWithParents>>) {
                            // An empty result here means every fetched article was a duplicate or
                            // already shown.
                            if (!loaded.first.isEmpty()) {
                                articles.addAll(loaded.first)
                                articlesWithParents.addAll(loaded.second)
                                // A fresh copy is submitted, so later appends to
                                // articlesWithParents do not change the list the adapter already
                                // holds.
                                articlePreviewHolderAdapter.submitList(
                                    articlesWithParents
                                        .toList()
                                )
                                isLoading = false
                                hideLoadingScreens()
                            } else {
                                isLoading = false
                                // Tries again after 1000 ms; isLoading is cleared first so that
                                // call is not refused.
                                Handler(Looper.getMainLooper())
                                    .postDelayed({
                                        loadArticles()
                                    }, 1000)
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            isLoading = false
                            hideLoadingScreens()
                            DebugLog.logError(throwable)
                            when (throwable) {
                                is EmptyDataException -> {
                                    // EmptyDataException shows the no-network dialog; other errors
                                    // are only logged.
                                    NoNetworkDialogHelper.showDialog(context!!)
                                }
                                is ServiceException -> {
                                    connectivityChecker.setTriggered()
                                }
                            }
                        }

                        // Completion is handled in doOnComplete above, which clears isLoading.
                        override fun onComplete() {}
                    }
                )
            // Every load's subscription is added to disposables, which was created with this
            // fragment.
            disposables.add(disposable)
        }
    }

    /**
     * This only refreshes the indicator for a load already in flight; it never starts one.
     */
    private fun retryPendingLoad() {
        if (isLoading) {
            updateLoadingIndicator()
        }
    }

    private fun showCenterLoadingScreen() {
        bottomLoadingScreen.visibility = View.GONE
        centerLoadingScreen.visibility = View.VISIBLE
        centerLoadingScreen.bringToFront()
    }

    private fun showBottomLoadingScreen() {
        centerLoadingScreen.visibility = View.GONE
        bottomLoadingScreen.visibility = View.VISIBLE
        bottomLoadingScreen.bringToFront()
    }

    private fun updateLoadingIndicator() {
        // With more than 3 articles on screen the small bottom spinner is used, otherwise the full
        // center screen; for example, 4 articles show the bottom one and 0 show the center one.
        if (articles.size > loadThreshold) {
            showBottomLoadingScreen()
        } else {
            showCenterLoadingScreen()
        }
    }

    private fun openArticle(article: Article) {
        AppLogger.log(this, article.toString())
        startActivity(ActivityArticleView.create(context!!, article))
    }

    override fun onResume() {
        super.onResume()
        hideLoadingScreens()
        // Cleared so the load below is not refused by a flag left over from before the pause.
        isLoading = false
        // Only an empty list starts a load here; with 0 articles the center screen is shown first.
        if (articles.isEmpty()) {
            updateLoadingIndicator()
            loadArticles()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {}
    }

    companion object Factory {
        /**
         * Key under which newInstance stores the category and onViewCreated reads it back.
         */
        private const val ARG_NEWS_CATEGORY =
            "com.example.news_server.view_controllers.FragmentArticlePreviewForNewsCategory.ARG_NEWS_CATEGORY"
        private const val ARTICLE_LIST_PAGE_SIZE = 10
        private const val PREVIEW_COUNT = 10
        private const val JUMP_BUTTON_THRESHOLD_IN_DP = 40
        private val loadThreshold = 3
        /**
         * Builds the fragment with its category in the arguments, which onViewCreated requires.
         */
        fun newInstance(newsCategory: NewsCategory): ArticlePreviewFragment {
            val args = Bundle()
            args.putSerializable(ARG_NEWS_CATEGORY, newsCategory)
            val fragment = ArticlePreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
