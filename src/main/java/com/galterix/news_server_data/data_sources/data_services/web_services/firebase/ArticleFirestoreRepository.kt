/*
 * Fetches pages of news articles from the Firestore article collection, ordered by
 * publicationTime, either for one page (pageId match) or for one category (a boolean field named
 * by the category id set to true). Older results use a strict less-than cursor on a given
 * article's time with descending order, and newer ones use greater-than with ascending order.
 * Every list query goes through queryArticles, which blocks up to thirty seconds and throws
 * RemoteServiceException on a failed query or an empty result. A lookup by document id blocks the
 * same way but returns null instead of throwing.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Page
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import app.exception.RemoteServiceException
import app.exception.ServiceException
import app.image.DebugLog

object ArticleFirestoreRepository {

    fun fetchLatestPageArticles(page: Page, requestSize: Int): List<Article> {
        return CloudFireStoreConUtils
            .articleCollection()
            .whereEqualTo("pageId", page.id)
            .orderBy("publicationTime", Query.Direction.DESCENDING)
            .limit(requestSize.toLong())
            .queryArticles(page)
    }

    /**
     * The cursor is the publication time of the oldest article already held, and strict less-than
     * leaves that article out. A null publicationTime throws before any query is built.
     */
    fun fetchPageArticlesBefore(page: Page, article: Article, requestSize: Int): List<Article> {
        return CloudFireStoreConUtils
            .articleCollection()
            .whereEqualTo("pageId", page.id)
            .whereLessThan("publicationTime", article.publicationTime!!)
            .orderBy("publicationTime", Query.Direction.DESCENDING)
            .limit(requestSize.toLong())
            .queryArticles(page)
    }

    /**
     * Ascending order makes the articles closest to the cursor come first, oldest to newest.
     */
    fun fetchPageArticlesAfter(page: Page, article: Article, requestSize: Int): List<Article> {
        var query = CloudFireStoreConUtils
            .articleCollection()
            .whereEqualTo("pageId", page.id)
            .whereGreaterThan("publicationTime", article.publicationTime!!)
            .orderBy("publicationTime", Query.Direction.ASCENDING)
        // A size of exactly 10 leaves the query unlimited. With 10 every newer article is
        // returned, while with 5 only the five nearest the cursor are returned.
        if (requestSize != 10) {
            query = query.limit(requestSize.toLong())
        }
        return query.queryArticles(page)
    }

    /**
     * Matches articles whose boolean field named by the category id is true. No page is passed, so
     * the log lines show a null page id.
     */
    fun fetchLatestCategoryArticles(category: NewsCategory, requestSize: Int): List<Article> {
        return CloudFireStoreConUtils
            .articleCollection()
            .whereEqualTo(category.id, true)
            .orderBy("publicationTime", Query.Direction.DESCENDING)
            .limit(requestSize.toLong())
            .queryArticles()
    }

    fun fetchCategoryArticlesBefore(category: NewsCategory, article: Article, requestSize: Int): List<Article> {
        return CloudFireStoreConUtils
            .articleCollection()
            .whereEqualTo(category.id, true)
            .whereLessThan("publicationTime", article.publicationTime!!)
            .orderBy("publicationTime", Query.Direction.DESCENDING)
            .limit(requestSize.toLong())
            .queryArticles()
    }

    /**
     * Returns the document mapped to Article, or null when the read fails, the document doesn't
     * exist, or thirty seconds pass first. Nothing catches an interrupt during this wait, so it
     * propagates to the caller.
     */
    fun findArticleById(articleId: String): Article? {
        var article: Article? = null
        val lock = Object()
        var answered = false
        CloudFireStoreConUtils.articleCollection()
            .document(articleId).get()
            .addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                override fun onComplete(task: Task<DocumentSnapshot>) {
                    DebugLog.log(
                        "findArticleById for: $articleId onComplete",
                        this::class.java
                    )
                    if (task.isSuccessful) {
                        article = task.result?.toObject(Article::class.java)
                    }
                    synchronized(lock) {
                        answered = true
                        lock.notify()
                    }
                }
            })
        DebugLog.log(
            "findArticleById for: $articleId before wait",
            this@ArticleFirestoreRepository::class.java
        )
        synchronized(lock) {
            if (!answered) lock.wait(30000L)
        }
        DebugLog.log(
            "findArticleById for: $articleId before return",
            this@ArticleFirestoreRepository::class.java
        )
        return article
    }

    // Runs the query and blocks until a listener signals completion or the wait times out
    private fun Query.queryArticles(page: Page? = null):List<Article>{
        // Set by the failure listener and rethrown after the wait, which moves a Firestore error
        // onto the caller's thread as a RemoteServiceException.
        var exception:ServiceException?=null
        val lock = Object()
        var answered = false
        var articles = mutableListOf<Article>()
        this.get()
            .addOnSuccessListener {
                DebugLog.log(
                    "getArticlesForQuery addOnSuccessListener",
                    this@ArticleFirestoreRepository::class.java
                )
                for (item in it) {
                    if (item.exists()){
                        articles.add(item.toObject(Article::class.java))
                    }
                }
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }
            .addOnFailureListener {
                        DebugLog.log(
                            "getArticlesForQuery addOnFailureListener. Eror msg: " + it.message.toString(),
                            this@ArticleFirestoreRepository::class.java
                        )
                        exception = RemoteServiceException(it)
                        synchronized(lock) {
                            answered = true
                            lock.notify()
                        }
                    }
        DebugLog.log(
            "getArticlesForQuery for: ${page?.id} before wait",
            this@ArticleFirestoreRepository::class.java
        )
        // Only InterruptedException is caught. After an interrupt or a timeout, execution
        // continues with whatever the listeners have stored so far.
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30000L)
            }
        } catch (e: InterruptedException) { }
        DebugLog.log(
            "getArticlesForQuery for: ${page?.id} before throw it",
            this@ArticleFirestoreRepository::class.java
        )
        exception?.let {
            throw it
        }
        DebugLog.log(
            "getArticlesForQuery for: ${page?.id} before throw DataNotFoundException()",
            this@ArticleFirestoreRepository::class.java
        )
        // No matches and a timeout with no listener run both leave the list empty, and both end
        // here as a RemoteServiceException with no cause.
        if (articles.size==0){
            throw RemoteServiceException()
        }
        DebugLog.log(
            "getArticlesForQuery for: ${page?.let { it.id }} before return",
            this@ArticleFirestoreRepository::class.java
        )
        return articles
    }

}
