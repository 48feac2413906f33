/*
 * Realtime Database form of a comment. getInstance builds it from the signed-in user and a trimmed
 * text, and getArticleCommentLocal turns a stored entry back into the app's form. The default
 * values and var fields give the no-argument constructor and setters that Firebase deserialisation
 * needs.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import androidx.annotation.Keep
import com.google.firebase.auth.FirebaseUser
import java.util.Date

/**
 * A comment as stored in the Realtime Database (the time in epoch milliseconds).
 */
@Keep
data class ArticleCommentServer(
    var commentText: String? = null,
    var commentTime: Long? = null,
    var displayName: String? = null,
    var imageUrl: String? = null
) {
    /** Drops the author's name and picture, so the comment shows as anonymous. */
    fun makeAnonymous() {
        // Only the author details are cleared; the text and time remain.
        displayName = null
        imageUrl = null
    }

    /** Null when the stored entry has no text or time. */
    fun getArticleCommentLocal(commentId: String, userId: String): ArticleCommentLocal? {
        // Each `?: return null` leaves the whole function, so no comment is built from a partial
        // entry.
        return ArticleCommentLocal(
            commentId, userId,
            commentText ?: return null,
            Date(commentTime ?: return null),
            displayName, imageUrl
        )
    }

    companion object {
        /**
         * The time is stamped on the device when the comment is created.
         */
        fun getInstance(text: String, user: FirebaseUser) =
            ArticleCommentServer(text.trim(), Date().time, user.displayName, user.photoUrl?.toString())
    }
}
