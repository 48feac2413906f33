/*
 * Shows a page's articles and lets the user mark the page as a favourite. loadPage reads the
 * stored articles and favourite state on the io scheduler, then fills the adapter and rebuilds the
 * menu. The adapter's end-of-list callback drives loadOlderArticles, which isLoading and allLoaded
 * gate. withParents drops articles that are already in articles and sorts the rest, and
 * showArticles appends them to both lists. toggleFavourite flips isFavourite only after the store
 * reports a change. All subscriptions share one container, which is cleared with the view.
 */
package com.galterix.news_server.view_controllers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.exception.EmptyDataException
import app.facade.StorageFacade
import app.image.NoNetworkDialogHelper
import com.galterix.news_server.R
import com.galterix.news_server.fcm.NewsServerFirebaseMessagingService
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.view_controllers.adapters.ArticleAdapter
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A page's articles: the stored ones first, then older ones fetched as the list nears its end.
 * The options menu adds the page to or removes it from the favourites.
 */
class PageArticlesFragment : Fragment() {

    private lateinit var articleHolder: RecyclerView
    private lateinit var loadingScreen: ProgressBar
    private lateinit var articleAdapter: ArticleAdapter

    private lateinit var page: Page
    /**
     * Null until loadPage succeeds, which keeps the favourite menu item hidden.
     */
    private var isFavourite: Boolean? = null
    /**
     * Every article shown so far; withParents checks new batches against it to skip repeats.
     */
    private val articles = mutableListOf<Article>()
    /**
     * Kept in step with articles; the adapter receives copies of this list.
     */
    private val articlesWithParents = mutableListOf<ArticleWithParents>()
    /**
     * True while any load is running; this blocks overlapping fetches of older articles.
     */
    private var isLoading = false
    /**
     * Once set, no further older-article fetches start for this fragment.
     */
    private var allLoaded = false

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The fragment needs the arguments that newInstance sets; created any other way, this
        // throws.
        page = arguments!!.getSerializable(ARG_PAGE) as Page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_page_articles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        articleHolder = view.findViewById(R.id.page_article_holder)
        loadingScreen = view.findViewById(R.id.page_article_loading_screen)
        // The third callback does nothing, and ARTICLE_LIST_PAGE_SIZE is also the batch size that
        // loadOlderArticles fetches.
        articleAdapter = ArticleAdapter({ openArticle(it) }, { loadOlderArticles() }, {}, ARTICLE_LIST_PAGE_SIZE)
        articleHolder.adapter = articleAdapter
        (activity!! as AppCompatActivity).supportActionBar?.title = page.name
        loadPage()
    }

    /**
     * Reads the page's favourite state and its stored articles. A page with none stored gets its
     * latest article fetched first, so that older ones can be paged after it.
     */
    private fun loadPage() {
        // The application context is taken on the main thread, so the io work never calls into the
        // fragment for one.
        val appContext = requireContext().applicationContext
        setLoading(true)
        disposables.add(
            Observable.just(page)
                .subscribeOn(Schedulers.io())
                .map {
                    val articleStore = StorageFacade.getArticleRepository(appContext)
                    // If the page has no stored articles, the list falls back to one freshly
                    // fetched article.
                    val stored = articleStore.getPageArticles(it)
                        .ifEmpty { listOf(articleStore.fetchLatestArticle(it)) }
                    // The page counts as a favourite when any favourite entry has its id.
                    val favourite = StorageFacade.getFavouriteStore(appContext).getAll().any { entry -> entry.pageId == it.id }
                    Pair(favourite, withParents(stored, appContext))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isFavourite = it.first
                    // The options menu is rebuilt so that the favourite action appears now that
                    // isFavourite is set.
                    activity!!.invalidateOptionsMenu()
                    setLoading(false)
                    showArticles(it.second)
                }, {
                    setLoading(false)
                    DisplayUtils.showErrorDialog(context!!, it)
                })
        )
    }

    private fun loadOlderArticles() {
        // The adapter can request more several times while the end of the list is visible; this
        // guard allows only one fetch at a time.
        if (isLoading || allLoaded) return
        val appContext = requireContext().applicationContext
        setLoading(true)
        disposables.add(
            Observable.just(page)
                .subscribeOn(Schedulers.io())
                .map {
                    // Each fetch asks for the same batch size that was given to the adapter.
                    val fetched = StorageFacade.getArticleRepository(appContext).fetchArticles(it, ARTICLE_LIST_PAGE_SIZE)
                    withParents(fetched, appContext)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    // An empty batch means the page has no older articles.
                    if (it.first.isEmpty()) allLoaded = true
                    showArticles(it)
                }, {
                    // Paging stops on a failure, so the adapter's repeated requests near the end
                    // do not repeat it.
                    allLoaded = true
                    setLoading(false)
                    AppLogger.log(this, "Older articles not loaded: ${it::class.java.simpleName}")
                    // Only EmptyDataException shows the no-network dialog; other failures are only
                    // logged.
                    if (it is EmptyDataException) NoNetworkDialogHelper.showDialog(context!!)
                })
        )
    }

    /**
     * Drops the articles already shown and pairs the rest, newest first (fetches come oldest
     * first), with their page, newspaper and language.
     */
    private fun withParents(batch: List<Article>, context: Context): Pair<List<Article>, List<ArticleWithParents>> {
        // Publication times 100, 300, 200 come out as 300, 200, 100, and any article that
        // checkIfSameArticle matches against one already shown is removed.
        val newArticles = Article.removeDuplicates(batch).sortedByDescending { it.publicationTime }
            .filter { articles.none { article -> article.checkIfSameArticle(it) } }
        return Pair(newArticles, ArticleWithParents.toParentsList(newArticles, context))
    }

    private fun showArticles(batch: Pair<List<Article>, List<ArticleWithParents>>) {
        articles.addAll(batch.first)
        articlesWithParents.addAll(batch.second)
        // A copy is passed on purpose: ListAdapter skips the diff when it is given the list
        // instance it already holds, so new rows in the same mutable list would not show.
        articleAdapter.submitList(articlesWithParents.toList())
    }

    private fun setLoading(loading: Boolean) {
        isLoading = loading
        // The spinner's visibility follows the flag, so the loading indicator and the paging guard
        // always agree.
        loadingScreen.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun openArticle(article: Article) {
        startActivity(ActivityArticleView.create(requireContext(), article))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action shows once the favourite state is known.
        isFavourite?.let {
            // The title reflects the current state, so the same item id either adds or removes the
            // favourite.
            menu.add(Menu.NONE, MENU_FAVOURITE, Menu.NONE, if (it) "Remove from favourites" else "Add to favourites")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_FAVOURITE) {
            toggleFavourite()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * addToFavourites adds an absent page and removes a present one; removing a subscribed page
     * also ends its topic subscription.
     */
    private fun toggleFavourite() {
        val appContext = requireContext().applicationContext
        disposables.add(
            Observable.just(page)
                .subscribeOn(Schedulers.io())
                .map {
                    // Returns whether the store changed; if the page is removed, the unsubscribe
                    // callback receives the page id.
                    StorageFacade.getFavouriteStore(appContext).addToFavourites(
                        it,
                        appContext,
                        unsubscribeAction = { NewsServerFirebaseMessagingService.unsubscribeFromTopic(page.id) })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ changed ->
                    if (changed) {
                        // The flag is flipped only after the store confirms the change, so the
                        // menu and snackbar never run ahead of the stored state.
                        isFavourite = !isFavourite!!
                        activity!!.invalidateOptionsMenu()
                        // The cast needs the fragment's root view to be a CoordinatorLayout; any
                        // other root throws here.
                        DisplayUtils.showSnackbar(
                            view as CoordinatorLayout,
                            if (isFavourite!!) "Added to favourites." else "Removed from favourites."
                        )
                    } else {
                        DisplayUtils.showSnackbar(view as CoordinatorLayout, "Favourites not changed.")
                    }
                }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    override fun onDestroyView() {
        // clear() rather than dispose(), so the container accepts new work if the view is created
        // again.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PAGE = "com.galterix.news_server.view_controllers.PageArticlesFragment.ARG_PAGE"
        /**
         * The batch size for both the adapter and fetchArticles.
         */
        private const val ARTICLE_LIST_PAGE_SIZE = 10
        private const val MENU_FAVOURITE = 1

        /**
         * The page travels as a Serializable argument, so onCreate can read it again after the
         * fragment is recreated.
         */
        fun newInstance(page: Page): PageArticlesFragment {
            val args = Bundle()
            args.putSerializable(ARG_PAGE, page)
            val fragment = PageArticlesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
