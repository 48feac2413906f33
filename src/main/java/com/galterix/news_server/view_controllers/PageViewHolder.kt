/*
 * Binds a Page to a card row and shows "page name | newspaper name" once the page's newspaper has
 * been looked up off the main thread. Each bind cancels the lookup left by the previous bind, so a
 * recycled holder never shows a late result for a page it no longer holds.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page
import com.google.android.material.card.MaterialCardView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PageViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview){

    private val cardView = itemview.findViewById<View>(R.id.page_title_holder) as MaterialCardView
    private val titleView: AppCompatTextView = itemview.findViewById(R.id.page_title)
    lateinit var mPage: Page
    /**
     * Set only when a lookup succeeds; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNewspaper: Newspaper
    lateinit var mDisposable: Disposable
    fun bind(page: Page) {
        this.mPage = page
        // On the first bind there is no subscription yet to dispose, hence the isInitialized
        // check.
        if (::mDisposable.isInitialized) {
            AppLogger.log(this,"mDisposable.dispose()")
            mDisposable.dispose()
        }
        mDisposable = Observable.just(this@PageViewHolder.mPage)
            .subscribeOn(Schedulers.computation()).map {
                AppLogger.log(this,"On bind map: ${it}")
                // The settings repository is read on the computation scheduler, not on the main
                // thread.
                val storeProvider = StorageFacade.getSettingsRepository(itemView.context)
                val newspaper = storeProvider.getPageNewspaper(it)
                it to newspaper
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppLogger.log(this,"On bind subscribe: ${it.first}")
                AppLogger.log(this,"On bind subscribe: ${it.second}")
                mNewspaper = it.second
                titleView.text = "${mPage.name} | ${mNewspaper.name}"
                // Visibility is set both ways because a recycled card may have been hidden by an
                // earlier failed bind.
                cardView.visibility = View.VISIBLE
            }, {
                // A failed newspaper lookup hides the row instead of binding it.
                cardView.visibility = View.GONE
            })
    }
}
