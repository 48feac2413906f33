/*
 * Feeds comments to a RecyclerView, diffed with ArticleCommentDiffCallback. Each row is inflated
 * from view_comment_display and given the current user id. On every bind the edit and delete
 * buttons get fresh listeners that pass that row's comment to the matching callback, replacing the
 * listeners left from the holder's earlier item.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.news_server.R
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal

class CommentsAdapter(
    private val currentUserId: String,
    val commentEditAction:(ArticleCommentLocal) -> Unit,
    val commentDeleteAction:(ArticleCommentLocal) -> Unit
): ListAdapter<ArticleCommentLocal, CommentViewHolder>(ArticleCommentDiffCallback) {

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val articleComment = getItem(position)
        holder.editButton.setOnClickListener {
            commentEditAction.invoke(articleComment)
        }
        holder.deleteButton.setOnClickListener {
            commentDeleteAction.invoke(articleComment)
        }
        holder.bind(articleComment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_comment_display, parent, false)
        return CommentViewHolder(view, currentUserId)
    }
}
