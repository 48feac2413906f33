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

    private var page: Page? = null
    private var isFavourite: Boolean? = null
    private val articles = mutableListOf<Article>()
    private val articlesWithParents = mutableListOf<ArticleWithParents>()
    private var isLoading = false
    private var allLoaded = false

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_page_articles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        articleHolder = view.findViewById(R.id.page_article_holder)
        loadingScreen = view.findViewById(R.id.page_article_loading_screen)
        articleAdapter = ArticleAdapter({ openArticle(it) }, { loadOlderArticles() }, {}, ARTICLE_LIST_PAGE_SIZE)
        articleHolder.adapter = articleAdapter
        loadPage(arguments!!.getString(ARG_PAGE_ID)!!)
    }

    /**
     * Reads the page, its favourite state and its stored articles. A page with none stored gets
     * its latest article fetched first, so that older ones can be paged after it.
     */
    private fun loadPage(pageId: String) {
        val context = requireContext().applicationContext
        setLoading(true)
        disposables.add(
            Observable.just(pageId)
                .subscribeOn(Schedulers.io())
                .map {
                    val page = StorageFacade.getCommentStore(context).getPageById(it)!!
                    val articleStore = StorageFacade.getSearchStore(context)
                    val stored = articleStore.getPageArticles(page)
                        .ifEmpty { listOf(articleStore.fetchLatestArticle(page)) }
                    val favourite = StorageFacade.getFavouriteStore(context).getAll().any { entry -> entry.pageId == page.id }
                    Triple(page, favourite, withParents(stored, context))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    page = it.first
                    isFavourite = it.second
                    (activity!! as AppCompatActivity).supportActionBar?.title = it.first.name
                    activity!!.invalidateOptionsMenu()
                    setLoading(false)
                    showArticles(it.third)
                }, {
                    setLoading(false)
                    showError(it)
                })
        )
    }

    private fun loadOlderArticles() {
        val page = page ?: return
        if (isLoading || allLoaded) return
        val context = requireContext().applicationContext
        setLoading(true)
        disposables.add(
            Observable.just(page)
                .subscribeOn(Schedulers.io())
                .map {
                    val fetched = StorageFacade.getSearchStore(context).fetchArticles(it, ARTICLE_LIST_PAGE_SIZE)
                    withParents(fetched, context)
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
                    if (it is EmptyDataException) NoNetworkDialogHelper.showDialog(this.context!!)
                })
        )
    }

    /**
     * Drops the articles already shown and pairs the rest with their page, newspaper and language.
     */
    private fun withParents(batch: List<Article>, context: Context): Pair<List<Article>, List<ArticleWithParents>> {
        val newArticles = Article.removeDuplicates(batch)
            .filter { articles.none { article -> article.checkIfSameArticle(it) } }
        return Pair(newArticles, ArticleWithParents.toParentsList(newArticles, context))
    }

    private fun showArticles(batch: Pair<List<Article>, List<ArticleWithParents>>) {
        articles.addAll(batch.first)
        articlesWithParents.addAll(batch.second)
        articleAdapter.submitList(articlesWithParents.toList())
    }

    private fun setLoading(loading: Boolean) {
        isLoading = loading
        loadingScreen.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun openArticle(article: Article) {
        startActivity(ActivityArticleView.create(requireContext(), article))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action shows once the favourite state is known.
        isFavourite?.let {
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
        val page = page ?: return
        val context = requireContext().applicationContext
        disposables.add(
            Observable.just(page)
                .subscribeOn(Schedulers.io())
                .map {
                    StorageFacade.getFavouriteStore(context).addToFavourites(
                        it,
                        context,
                        unsubscribeAction = { NewsServerFirebaseMessagingService.unsubscribeFromTopic(it.id) })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ changed ->
                    if (changed) {
                        isFavourite = !isFavourite!!
                        activity!!.invalidateOptionsMenu()
                        DisplayUtils.showSnackbar(
                            view as CoordinatorLayout,
                            if (isFavourite!!) "Added to favourites." else "Removed from favourites."
                        )
                    } else {
                        DisplayUtils.showSnackbar(view as CoordinatorLayout, "Favourites not changed.")
                    }
                }, { showError(it) })
        )
    }

    private fun showError(throwable: Throwable) {
        AppLogger.log(this, "${throwable::class.java.simpleName} ${throwable.message}")
        if (throwable is EmptyDataException) {
            NoNetworkDialogHelper.showDialog(context!!)
        } else {
            DisplayUtils.showErrorDialog(context!!)
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PAGE_ID = "com.galterix.news_server.view_controllers.PageArticlesFragment.ARG_PAGE_ID"
        private const val ARTICLE_LIST_PAGE_SIZE = 10
        private const val MENU_FAVOURITE = 1

        fun newInstance(pageId: String): PageArticlesFragment {
            val args = Bundle()
            args.putString(ARG_PAGE_ID, pageId)
            val fragment = PageArticlesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
