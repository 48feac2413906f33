/*
 * Feeds search results into a list diffed by ArticleSearchResultDiffCallback, and doubles as a
 * paging trigger. Binding either of the last two rows calls loadMoreAction.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.Article

class ArticleSearchResultAdapter(val clickAction:(Article)->Unit,
                                 private val loadMoreAction:()->Unit)
    : ListAdapter<ArticleSearchResult, ArticleSearchResultViewHolder>(ArticleSearchResultDiffCallback.INSTANCE) {

    override fun onBindViewHolder(holder: ArticleSearchResultViewHolder, position: Int){
        val item = getItem(position)
        // The listener is replaced on every bind, so a recycled row opens its current article.
        holder.itemView.setOnClickListener {
            clickAction(item.article)
        }
        holder.bind(item)
        // Request more results when the end of the list is near
        if (position >= itemCount - 2) loadMoreAction()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =ArticleSearchResultViewHolder(
        itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_article_search_result_preview, parent, false)
    )
}
