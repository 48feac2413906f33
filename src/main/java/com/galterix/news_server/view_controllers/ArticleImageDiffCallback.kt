/*
 * Lets the list diff match article images by link alone; because both checks compare only link, an
 * image whose other fields change while its link stays the same is never rebound.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.models.room_entity.ArticleImage

object ArticleImageDiffCallback : DiffUtil.ItemCallback<ArticleImage>() {
    override fun areItemsTheSame(oldItem: ArticleImage, newItem: ArticleImage): Boolean {
        return oldItem.link.equals(newItem.link)
    }

    override fun areContentsTheSame(oldItem: ArticleImage, newItem: ArticleImage): Boolean {
        return oldItem.link.equals(newItem.link)
    }
}
