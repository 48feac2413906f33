/*
 * Feeds SavedArticle items to a RecyclerView, building each row from the saved-article preview
 * layout and letting SavedArticleViewHolder fill it. Item diffs come from
 * SavedArticleDiffCallback, and a row click hands that row's article to clickAction.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.SavedArticle

class SavedArticleAdapter(val clickAction: (SavedArticle) -> Unit) :
    ListAdapter<SavedArticle, SavedArticleViewHolder>(SavedArticleDiffCallback) {

    override fun onBindViewHolder(holder: SavedArticleViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on every bind and captures this item, so a recycled row
        // reports the article it now shows.
        holder.itemView.setOnClickListener {
            clickAction.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedArticleViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return SavedArticleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_saved_article_preview, parent, false)
        )
    }

}
