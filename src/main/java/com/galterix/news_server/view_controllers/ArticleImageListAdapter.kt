/*
 * Shows a list of ArticleImage items in a RecyclerView, with ListAdapter diffing them through
 * ArticleImageDiffCallback. Every view holder it creates gets the same CompositeDisposable and the
 * download flag. The adapter clears that container when it is detached from the RecyclerView and
 * when the lifecycle owner stops or is destroyed, and rebinds all rows when the owner resumes.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.DebugLog
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.ArticleImage
import io.reactivex.disposables.CompositeDisposable

class ArticleImageListAdapter(lifeCycleOwner: LifecycleOwner,private val downloadEnabled:Boolean = false)
    : ListAdapter<ArticleImage, ArticleImageViewHolder>(ArticleImageDiffCallback),DefaultLifecycleObserver {

    /**
     * Shared by every holder; clear() disposes what was added but leaves the container usable, so
     * holders can add new work after a stop.
     */
    private val disposables = CompositeDisposable()

    init {
        // Registering here is what makes the onStop, onDestroy and onResume callbacks below run.
        lifeCycleOwner.lifecycle.addObserver(this)
    }

    override fun onBindViewHolder(holder: ArticleImageViewHolder, position: Int) {
        val articleImage = getItem(position)
        // Passes a 1-based index with the total, so the first of 5 items is bound as 1 and 5.
        holder.bind(articleImage,position+1,itemCount)
    }

    override fun onViewRecycled(holder: ArticleImageViewHolder) {
        super.onViewRecycled(holder)
        // Cancels the holder's pending work before it is reused for another item.
        holder.cancelPending()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleImageViewHolder {
        return ArticleImageViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.view_article_image, parent, false),disposables,downloadEnabled)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        DebugLog.log("Disposing", ArticleImageListAdapter::class.java)
        disposables.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        DebugLog.log("Disposing", ArticleImageListAdapter::class.java)
        disposables.clear()
    }

    override fun onStop(owner: LifecycleOwner) {
        DebugLog.log("Disposing", ArticleImageListAdapter::class.java)
        disposables.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
        DebugLog.log("onResume", ArticleImageListAdapter::class.java)
        // Rebinds every visible row, restarting work that the clear in onStop cancelled.
        notifyDataSetChanged()
    }
}
