/*
 * Shows a newspaper as an expandable row. Tapping the title toggles a nested list of its pages,
 * which are fetched from the settings repository on an io thread the first time the row opens,
 * then sorted by numberPartOfId. pagesLoaded and pendingLoad track that fetch. bind first
 * collapses the row, which clears both and empties the nested list, so a recycled row shows none
 * of the earlier newspaper's pages. The title's typeface marks the state: bold italic when open,
 * italic when closed.
 */
package com.galterix.news_server.view_controllers

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class NewspaperViewHolder(lifecycleOwner: LifecycleOwner,
                          viewModel: ArticleViewModel,
                          view: View):RecyclerView.ViewHolder(view){

    /**
     * Set true only in onNext and reset by collapse.
     */
    private var pagesLoaded = false

    private val titleView = view.findViewById<TextView>(R.id.np_title_textview)
    private val pageListView = view.findViewById<RecyclerView>(R.id.page_article_preview_holder)
    /**
     * Assigned in bind, and loadPages reads it. toggle, which calls loadPages, is only reachable
     * through the listener that bind sets.
     */
    private lateinit  var newspaper:Newspaper

    private var pendingLoad: Disposable? = null

    /**
     * One nested adapter per holder, kept across rebinds and emptied by collapse.
     */
    private val pageAdapter = PageListAdapter(lifecycleOwner,viewModel)

    init {
        pageListView.adapter = pageAdapter
    }

    private fun setTitleSelected() {
        titleView.setTypeface(null, Typeface.BOLD_ITALIC)
    }

    private fun setTitleUnselected() {
        titleView.setTypeface(null, Typeface.ITALIC)
    }

    private fun loadPages(){
        // Disposing the earlier fetch leaves only the latest one able to submit pages.
        pendingLoad?.dispose()
        pendingLoad = Observable.just(newspaper)
            .subscribeOn(Schedulers.io())
            .map { StorageFacade.getSettingsRepository(itemView.context).getNewspaperPages(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :DisposableObserver<List<Page>>(){
                override fun onNext(t: List<Page>) {
                    pageAdapter.submitList(
                        t.sortedBy { it.numberPartOfId }
                    )
                    pagesLoaded = true
                }
                // Errors are ignored. pagesLoaded stays false, so the next open fetches again.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}

            })
    }

    /**
     * Returns the row to its closed state for reuse. Disposing drops a load started for the
     * previously bound newspaper, and its pages leave the list.
     */
    private fun collapse(){
        pageListView.visibility = View.GONE
        setTitleUnselected()
        pagesLoaded = false
        pendingLoad?.dispose()
        pageAdapter.submitList(null)
    }


    /**
     * Collapsing keeps pagesLoaded, so reopening shows the list already submitted without
     * fetching again.
     */
    private fun toggle() {
        if (pageListView.visibility == View.VISIBLE) {
            setTitleUnselected()
            pageListView.visibility = View.GONE
        } else {
            // Pages are fetched only until they have been loaded once for this newspaper
            if (!pagesLoaded) {
                loadPages()
            }
            setTitleSelected()
            pageListView.visibility = View.VISIBLE
        }
    }


    fun bind(newspaper: Newspaper) {
        // Collapsing runs before the new newspaper is stored, so the disposed load belongs to the
        // old one.
        collapse()
        this.newspaper = newspaper
        titleView.text = this.newspaper.name
        titleView.setOnClickListener { toggle() }
    }

}
