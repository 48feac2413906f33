package com.galterix.news_server.view_controllers.adapters

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.models.room_entity.Page

object PageDiffCallback : DiffUtil.ItemCallback<Page>() {
    /**
     * Items match only when the whole Page is equal, while contents match on id alone.
     */
    override fun areItemsTheSame(oldItem: Page, newItem: Page): Boolean {
        return oldItem == newItem
    }
    override fun areContentsTheSame(oldItem: Page, newItem: Page): Boolean {
        return oldItem.id == newItem.id
    }
}
