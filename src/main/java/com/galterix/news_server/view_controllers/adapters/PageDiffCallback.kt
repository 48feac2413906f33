package com.galterix.news_server.view_controllers.adapters

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.models.room_entity.Page

object PageDiffCallback : DiffUtil.ItemCallback<Page>() {
    /**
     * Items match on id alone, while contents match only when the whole Page is equal.
     */
    override fun areItemsTheSame(oldItem: Page, newItem: Page): Boolean {
        return oldItem.id == newItem.id
    }
    override fun areContentsTheSame(oldItem: Page, newItem: Page): Boolean {
        return oldItem == newItem
    }
}
