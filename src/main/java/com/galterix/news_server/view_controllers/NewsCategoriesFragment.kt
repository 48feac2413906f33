/*
 * Shows the news categories in a RecyclerView and opens the article preview screen for a tapped
 * category. onViewCreated binds the list, attaches the scroll listener and creates the adapter.
 * Each onStart then reads the categories from the settings repository on the io scheduler and
 * submits them, sorted by id, on the main thread. The scroll listener keeps a running vertical
 * offset and tells the host activity, which must implement NavigationHost, to show or hide its
 * navigation.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.utils.LifeCycleAwareCompositeDisposable
import com.galterix.news_server.view_controllers.listeners.NavigationHost
import com.galterix.news_server_data.models.room_entity.NewsCategory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class NewsCategoriesFragment : Fragment() {

    /**
     * Holds the category load subscription and is created with this fragment as its lifecycle
     * owner.
     */
    private val disposables = LifeCycleAwareCompositeDisposable.factory.create(this)

    lateinit var categoryAdapter: NewsCategoryAdapter
    /**
     * Pixel distance past which a downward scroll hides the navigation; it stays 0 until
     * setupAdapter sets it.
     */
    private var scrollThreshold = 0
    /**
     * Sum of every dy seen since the listener was attached, so it tracks the list's vertical
     * position.
     */
    private var scrollOffset = 0

    lateinit var categoryList: RecyclerView

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
        = inflater.inflate(R.layout.fragment_news_categories, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run first, because both of the following steps use categoryList.
        view.bindViews()
        setupScrollListener()
        setupAdapter()
    }

    private fun openCategory(category: NewsCategory){
        AppLogger.log(this,category.toString())
        // The !! throws if the fragment is detached when the tap arrives.
        val activity = activity!!
        activity.startActivity(ActivityArticlePreview.createIntent(context!!,category))
    }

    override fun onStart() {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.title = "Topics"

        // Runs on every start, so the categories are read again and the adapter diffs them against
        // the list it already holds.
        disposables.add(
            Observable
                .just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    StorageFacade.getSettingsRepository(context!!).getNewsCategories()
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    object : DisposableObserver<List<NewsCategory>>() {
                        override fun onNext(categoryList: List<NewsCategory>) {
                            // Sorting fixes the order by id, whatever order the repository
                            // returns.
                            categoryAdapter.submitList(categoryList.sortedBy { it.id })
                        }

                        override fun onComplete() {}
                        override fun onError(throwable: Throwable?) {}
                    }
                )
        )
    }


    private fun View.bindViews() {
        categoryList = findViewById(R.id.news_category_list_holder)
    }

    private fun setupAdapter() {
        categoryAdapter = NewsCategoryAdapter({openCategory(it)})
        categoryList.adapter = categoryAdapter
        // The threshold is 40 dp converted for this device. The scroll listener reads it only
        // while scrolling, so setting it after the listener is attached still works.
        scrollThreshold = DisplayUtils.dpToPx(40, context!!).toInt()
    }

    // Shows the navigation when scrolled back to the top and hides it once scrolled past the threshold
    private fun setupScrollListener() {
        // A list made anew starts at its top.
        scrollOffset = 0
        categoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy

                // Only scrolls outside the idle state count, though the offset still adds up every
                // dy. Example: with an 80 px threshold, downward scrolls of 50 and 40 reach 90 and
                // hide the navigation. Scrolling back up shows it again only when the offset lands
                // exactly on 0.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (dy < 0) {
                        if (scrollOffset == 0) {
                            (activity!! as NavigationHost).setNavigationVisible(true)
                        }
                    } else if (scrollOffset > scrollThreshold) {
                        (activity!! as NavigationHost).setNavigationVisible(false)
                    }
                }
            }
        })
    }
}
