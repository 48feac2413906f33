package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server.view_controllers.adapters.PageDiffCallback
import com.galterix.news_server_data.models.room_entity.Page

/**
 * Diffs pages with PageDiffCallback; every holder follows the given lifecycle owner while bound.
 */
class PageListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ArticleViewModel
) :
    ListAdapter<Page,LatestArticlePreviewHolder>(PageDiffCallback), DefaultLifecycleObserver {

    override fun onBindViewHolder(holder: LatestArticlePreviewHolder, position: Int) {
        val page = getItem(position)
        // A holder taken back from the pool follows the owner again.
        lifecycleOwner.lifecycle.addObserver(holder)
        // Each bind starts a new load for this page and cancels the holder's previous one.
        holder.bindPage(page)
    }

    /**
     * A holder in the pool may be dropped by it: its load ends as at the owner's destroy, and it
     * stops following the owner.
     */
    override fun onViewRecycled(holder: LatestArticlePreviewHolder) {
        holder.onDestroy(lifecycleOwner)
        lifecycleOwner.lifecycle.removeObserver(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LatestArticlePreviewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_article_preview_home, parent, false)
        // The holder registers itself with lifecycleOwner in its init block.
        return LatestArticlePreviewHolder(itemView,lifecycleOwner,viewModel)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner){
        super.onPause(owner)
    }
}
