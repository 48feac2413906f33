/*
 * Matches categories in list diffs by id, and treats a matched category as unchanged only when the
 * whole object is equal, so any field change rebinds its row.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.models.room_entity.NewsCategory

object NewsCategoryDiffCallback : DiffUtil.ItemCallback<NewsCategory>() {
    override fun areItemsTheSame(oldItem: NewsCategory, newItem: NewsCategory): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: NewsCategory, newItem: NewsCategory): Boolean {
        return oldItem == newItem
    }
}
