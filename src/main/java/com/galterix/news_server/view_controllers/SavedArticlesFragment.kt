/*
 * Lists the user's saved articles, sorted by newspaper and page name, with swipe-to-delete, a
 * click to open each article, and a message shown when there are none. onViewCreated wires the
 * views, repository, adapter, swipe helper and scroll listener. It then observes the saved-article
 * list from the activity-scoped ArticleViewModel and resubmits a sorted copy on each change.
 * Deletion runs through the repository off the main thread and reports back with a snackbar.
 * Scrolling down past a threshold hides the host's navigation, and scrolling back to the top shows
 * it again.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.facade.ArticleRepository
import app.facade.StorageFacade
import app.image.DebugLog
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.utils.LifeCycleAwareCompositeDisposable
import com.galterix.news_server.view_controllers.listeners.NavigationHost
import com.galterix.news_server_data.models.room_entity.SavedArticle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class SavedArticlesFragment : Fragment() {

    companion object

    private lateinit var savedArticlePreview: RecyclerView
    private lateinit var listAdapter: SavedArticleAdapter
    private lateinit var noSavedArticleMsgHolder: LinearLayout
    private lateinit var newsDataRepository: ArticleRepository

    /**
     * Pixel distance of downward scrolling, set from 40dp in onViewCreated, after which the
     * navigation is hidden.
     */
    private var scrollThreshold: Int = 0
    /**
     * Running total of vertical scroll since the listener was added; zero means the list is back
     * at its starting offset.
     */
    private var scrollDySum =0
    private val disposables: LifeCycleAwareCompositeDisposable = LifeCycleAwareCompositeDisposable.create(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        DebugLog.log("onCreateView",SavedArticlesFragment::class.java)
        return inflater.inflate(R.layout.fragment_saved_articles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog.log("onViewCreated",SavedArticlesFragment::class.java)

        savedArticlePreview = view.findViewById(R.id.saved_article_preview_holder)
        noSavedArticleMsgHolder = view.findViewById(R.id.no_saved_article_found_message_holder)
        newsDataRepository = StorageFacade.getArticleRepository(context!!)
        scrollThreshold = DisplayUtils.dpToPx(40, context!!).toInt()

        listAdapter = SavedArticleAdapter{openArticle(it)}
        savedArticlePreview.setAdapter(listAdapter)
        // The swipe callback needs the adapter, so it is created after listAdapter; a swipe hands
        // the item to deleteArticle.
        ItemTouchHelper(SavedArticleSwipeCallback({deleteArticle(it)},listAdapter)).attachToRecyclerView(savedArticlePreview)
        setupScrollListener();

        // The model is scoped to the activity, so the list is shared with other screens of that
        // activity; observing with viewLifecycleOwner stops updates once this view is destroyed.
        ViewModelProviders.of(activity!!).get(ArticleViewModel::class.java).getSavedArticles()
                .observe(viewLifecycleOwner, Observer<List<SavedArticle>?> { list ->
            list ?: run {
                noSavedArticleMsgHolder.visibility = View.VISIBLE
            }
            list?.let {
                // sortedWith returns a new list, so ListAdapter always gets a fresh instance to
                // diff against the last one.
                listAdapter.submitList(list.sortedWith(SavedArticleComparator()).toList())
                if (list.isNotEmpty()) noSavedArticleMsgHolder.visibility = View.GONE
                else noSavedArticleMsgHolder.visibility = View.VISIBLE
            }
        })
    }

    private fun setupScrollListener() {
        savedArticlePreview.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                AppLogger.log(this,"mArticlePreviewHolderDySum: $scrollDySum,"+
                        "dx :$dx, dy: $dy")
                scrollDySum += dy

                // Only user or fling scrolling moves the navigation; with a threshold of 80, a
                // downward total of 81 hides it, and it reappears only when upward scrolls bring
                // the total back to exactly 0.
                if(recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (dy < 0) {
                        if (scrollDySum == 0) {
                            (activity!! as NavigationHost).setNavigationVisible(true)
                        }
                    } else {
                        if (scrollDySum > scrollThreshold) {
                            (activity!! as NavigationHost).setNavigationVisible(false)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        (activity!! as AppCompatActivity).supportActionBar!!.setTitle("Saved Articles")
    }

    /**
     * Orders by newspaperName, then by pageName.
     */
    class SavedArticleComparator : Comparator<SavedArticle> {
        override fun compare(o1: SavedArticle, o2: SavedArticle): Int {
            return compareValuesBy(o1, o2,
                    { article -> article.newspaperName }, { article -> article.pageName })
        }
    }

    fun deleteArticle(article: SavedArticle) {
        // Runs the removal on the io scheduler. onNext fires on the main thread once it returns,
        // and onError fires there if it throws.
        val saveObservable = Observable.just(article)
                .subscribeOn(Schedulers.io())
                .map { c -> newsDataRepository.removeSavedArticle(c) }
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : DisposableObserver<Unit>() {
            override fun onComplete() {
                //intentionally left blank
            }

            override fun onNext(t: Unit) {
                // Casting view requires the fragment's root layout to be a CoordinatorLayout.
                DisplayUtils.showSnackbar(view as CoordinatorLayout,"Article deleted.")
            }

            override fun onError(e: Throwable) {
                // Rebinds every row from the adapter's current list, so a row swiped away is
                // redrawn when the removal fails.
                listAdapter.notifyDataSetChanged()
            }
        }
        saveObservable.subscribeWith(observer)
        // The observer is held by the lifecycle-aware composite created with this fragment.
        disposables.add(observer)
    }

    fun openArticle(article: SavedArticle) {
        DebugLog.log("${article.title} clicked",SavedArticlesFragment::class.java)
        // Passes only the article id; the opened screen is given nothing else about the article.
        activity!!.startActivity(ActivityArticleView.createIntent(context!!, article.id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
