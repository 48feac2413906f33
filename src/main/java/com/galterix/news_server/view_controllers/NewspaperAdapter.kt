/*
 * Lists newspapers, building each row with the shared lifecycle owner and ArticleViewModel, which
 * each NewspaperViewHolder hands to its own nested PageListAdapter. Rows are diffed by
 * NewspaperDiffCallback, and binding only forwards the item.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.Newspaper

class NewspaperAdapter(private val lifecycleOwner:LifecycleOwner,
                       private val viewModel: ArticleViewModel):
    ListAdapter<Newspaper, NewspaperViewHolder>(NewspaperDiffCallback) {

    override fun onBindViewHolder(holder: NewspaperViewHolder, position: Int)=holder.bind(getItem(position))

    /**
     * viewType is ignored. The row is inflated against the parent for layout parameters but not
     * attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =NewspaperViewHolder(
        lifecycleOwner = lifecycleOwner,
        viewModel = viewModel,
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_article_preview_for_newspaper, parent, false)
    )
}
