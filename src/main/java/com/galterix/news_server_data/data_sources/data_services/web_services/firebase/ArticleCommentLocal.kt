package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import java.util.Date

/**
 * A comment as the app shows it: stored under articleId / userId / commentId. A null display name
 * marks an anonymous comment.
 */
data class ArticleCommentLocal(
    val commentId: String,
    val userId: String,
    val commentText: String,
    val commentTime: Date,
    val dislayName: String?,
    val imageUrl: String?
) {
    /** The comment as stored on the server. */
    val articleCommentServer: ArticleCommentServer
        get() = ArticleCommentServer(commentText, commentTime.time, dislayName, imageUrl)
}
