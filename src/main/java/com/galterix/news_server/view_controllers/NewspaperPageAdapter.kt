/*
 * Binds each Page row in two hops: onBindViewHolder starts a lookup that runs NewspaperMapper on
 * the io scheduler to pair the page with its newspaper, and PageBindObserver receives the pair on
 * the main thread and binds the holder or hides it. Each holder has at most one pending lookup,
 * tracked in holderLookups and owned by disposables. Detaching from the RecyclerView cancels
 * whatever is still pending.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import com.galterix.news_server.view_controllers.adapters.PageDiffCallback
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * Base adapter that looks up each page's newspaper off the main thread and hands both to the
 * holder. Subclasses supply onCreateViewHolder.
 */
abstract class NewspaperPageAdapter<VH : NewspaperPageViewHolder> : ListAdapter<Page, VH>(
    PageDiffCallback
) {

    /**
     * Owns every pending lookup, so that a detach can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Without this entry, a slow lookup from a holder's previous bind could finish after the new
     * one and show the previous page in a recycled row.
     */
    private val holderLookups = HashMap<VH, Disposable>()

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The lookup runs on the io scheduler and the holder is bound on the main thread. The
        // holder's earlier lookup is disposed, so the container keeps one per holder until detach.
        holderLookups[holder]?.let { disposables.remove(it) }
        disposables.add(
            Observable.just(getItem(position))
                .subscribeOn(Schedulers.io())
                .map(NewspaperMapper(holder))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(PageBindObserver(holder))
                .also { holderLookups[holder] = it }
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear() disposes pending lookups but leaves the container usable, so binding works again
        // after a reattach.
        disposables.clear()
    }

    /**
     * Runs inside map() after subscribeOn(io), so the store read stays off the main thread; the
     * holder is kept only to reach a context.
     */
    private class NewspaperMapper(private val holder: NewspaperPageViewHolder) : io.reactivex.functions.Function<Page,Pair<Page,Newspaper>> {
        /**
         * Runs on the io thread. The store is reached through the holder's view context.
         */
        override fun apply(page: Page): Pair<Page,Newspaper> = page to
                StorageFacade.getSettingsRepository(holder.itemView.context).getPageNewspaper(page)
    }


    /**
     * Each bind gets its own observer, tied to one holder.
     */
    class  PageBindObserver(private val holder: NewspaperPageViewHolder) :
        DisposableObserver<Pair<Page,Newspaper>>() {
        override fun onNext(page: Pair<Page,Newspaper>) {
            holder.bind(page.first,page.second)
        }

        /**
         * If the newspaper lookup throws, the row is hidden instead of bound.
         */
        override fun onError(e: Throwable) {
            // The row is not made visible again in onNext, so a holder hidden here stays hidden
            // when it is rebound.
            holder.itemView.visibility = View.GONE
        }

        /**
         * Observable.just emits one pair and then completes, so there is nothing left to do here.
         */
        override fun onComplete() {

        }
    }
}
