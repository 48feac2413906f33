/*
 * Reads, adds, edits and removes article comments in the Firebase Realtime Database, stored under
 * article id, then author uid, then comment id. Each method starts an asynchronous database call
 * and then blocks the calling thread on a local monitor until the callback sets an answered flag
 * or ten seconds pass. Results are written by the callback and read after the wait, so a timeout
 * gives an empty list, null or false rather than an error.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.galterix.news_server_data.models.room_entity.Article
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.util.Date

object ArticleCommentRepository {

    /**
     * Loads all comments of the article in one read by walking two levels of children: author uid
     * keys, then comment id keys, and builds each local comment from both keys. Entries that don't
     * deserialize to ArticleCommentServer are dropped.
     */
    fun fetchComments(article: Article): List<ArticleCommentLocal> {
        val lock = Object()
        var answered = false
        val comments = mutableListOf<ArticleCommentLocal>()
        RealtimeDBUtils.articleCommentsRootRef().child(article.id)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    // Releases the waiting caller without adding anything, so a cancelled read
                    // returns the same empty list as an article with no comments.
                    synchronized(lock) {
                        answered = true
                        lock.notify()
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists() && snapshot.hasChildren()) {
                        snapshot.children.forEach {
                            var userId = it.key!!
                            if (it.hasChildren()) {
                                it.children.forEach {
                                    val commentId = it.key!!
                                    it.getValue(ArticleCommentServer::class.java)
                                        ?.getArticleCommentLocal(commentId,userId)
                                        ?.let {
                                            comments.add(it)
                                        }
                                }
                            }
                        }
                    }
                    synchronized(lock) {
                        answered = true
                        lock.notify()
                    }
                }
            })
        // Checking answered under the lock covers a callback that runs before the wait starts;
        // without it the caller would sleep the full ten seconds. Any exception, including
        // interruption, is swallowed.
        try {
            synchronized(lock) {
                if (!answered) lock.wait(10000L)
            }
        } catch (exception: Exception) { }
        // map builds a new list, so comments a late callback adds after a timeout don't show up in
        // the returned one.
        return comments.map { it }
    }

    /**
     * Only a signed-in, non-anonymous user may post; otherwise null returns at once. push()
     * creates a new unique key under the user's node, and the returned comment carries that key
     * and the uid.
     */
    fun postComment(text: String, article: Article,anonymous:Boolean):ArticleCommentLocal? {
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null&&!user.isAnonymous) {
            val lock = Object()
            var answered = false
            var ret:ArticleCommentLocal?=null
            val commentServer = ArticleCommentServer.getInstance(text, user)
            if (anonymous){
                commentServer.makeAnonymous()
            }
           RealtimeDBUtils.articleCommentsRootRef().child(article.id)
               .child(user.uid)
               .push().setValue(commentServer) { databaseError, databaseReference ->
                   if (databaseError==null){
                       ret = commentServer.getArticleCommentLocal(databaseReference.key!!,user.uid)
                   }
                   synchronized(lock) {
                       answered = true
                       lock.notify()
                   }
               }
            try {
                synchronized(lock) {
                    if (!answered) lock.wait(10000L)
                }
            } catch (exception: Exception) { }
            return  ret
        }
        return null
    }

    /**
     * Writing null at article/uid/commentId removes that comment. Returns true only when the
     * callback reported no error before the wait ended.
     */
    fun deleteComment(articleCommentLocal: ArticleCommentLocal,article: Article):Boolean {
        val lock = Object()
        var answered = false
        var ret = false
        RealtimeDBUtils.articleCommentsRootRef().child(article.id)
            .child(articleCommentLocal.userId)
            .child(articleCommentLocal.commentId)
            .setValue(null) { databaseError, databaseReference ->
                if (databaseError==null){
                    ret = true
                }
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(10000L)
            }
        } catch (exception: Exception) { }
        return  ret
    }

    /**
     * Overwrites the stored comment at its existing path with a copy whose text is trimmed and
     * whose time is reset to now, so an edit also changes the comment's timestamp.
     */
    fun updateComment(text: String, articleCommentLocal: ArticleCommentLocal,article: Article):Boolean {
        val lock = Object()
        var answered = false
        var ret = false
        RealtimeDBUtils.articleCommentsRootRef().child(article.id)
            .child(articleCommentLocal.userId)
            .child(articleCommentLocal.commentId)
            .setValue(articleCommentLocal.copy(commentText = text.trim(),commentTime = Date()).articleCommentServer)
             { databaseError, databaseReference ->
                 if (databaseError==null){
                     ret = true
                 }
                 synchronized(lock) {
                     answered = true
                     lock.notify()
                 }
             }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(10000L)
            }
        } catch (exception: Exception) { }
        return  ret
    }
}
