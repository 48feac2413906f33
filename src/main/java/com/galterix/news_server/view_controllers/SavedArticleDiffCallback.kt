/*
 * Tells DiffUtil that two SavedArticle items are the same row when their ids match, and that the
 * row needs redrawing unless they compare equal with ==.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.models.room_entity.SavedArticle

object SavedArticleDiffCallback: DiffUtil.ItemCallback<SavedArticle>() {
    override fun areItemsTheSame(oldItem: SavedArticle, newItem: SavedArticle): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SavedArticle, newItem: SavedArticle): Boolean =
        oldItem == newItem
}
