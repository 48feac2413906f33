/*
 * Tells the list diff how comments relate: two entries are the same comment when their commentId
 * matches, and need no rebind only when the whole objects are equal.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal

object ArticleCommentDiffCallback : DiffUtil.ItemCallback<ArticleCommentLocal>() {
    override fun areContentsTheSame(oldItem: ArticleCommentLocal, newItem: ArticleCommentLocal): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: ArticleCommentLocal, newItem: ArticleCommentLocal): Boolean {
        return oldItem.commentId == newItem.commentId
    }
}
