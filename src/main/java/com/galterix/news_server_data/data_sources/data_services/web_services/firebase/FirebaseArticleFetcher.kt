/*
 * Reads articles from the Firebase Realtime Database and turns the library's callback API into
 * blocking calls that return lists. Page queries read article records under a page node, ordered
 * by publicationTimeRTDB. They return the newest batch, or a batch before or after a given
 * article. Category queries first read small index entries under a category node in the same way,
 * then load each full article through findArticleById. Each read holds the calling thread on a
 * private lock for up to 30 seconds until the single-value listener answers.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import app.exception.RemoteServiceException
import app.exception.ServiceException
import app.image.DebugLog
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Page
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

object FirebaseArticleFetcher {
    /**
     * Returns up to articleRequestSize articles with the highest publicationTimeRTDB under the
     * page, in ascending time order as the ordered query delivers them.
     */
    fun fetchLatestArticles(
        page: Page,
        articleRequestSize: Int,
    ): List<Article> {
        return (
                RealtimeDBUtils.mArticleDataRootReference
                    .child(page.id)
                    .orderByChild("publicationTimeRTDB")
                    .limitToLast(articleRequestSize)
        ).queryArticles()
    }

    fun fetchArticlesBeforeLastArticle(
        page: Page,
        article: Article,
        articleRequestSize: Int,
    ): List<Article> {
        DebugLog.log("getArticlesBeforeLastArticle: lastArticle:$article", FirebaseArticleFetcher::class.java)
        // Asks for one extra row because endAt is inclusive, so the given article comes back as
        // the newest entry; with articleRequestSize 10 the query returns up to 11 rows and 10 are
        // kept.
        return (
                RealtimeDBUtils.mArticleDataRootReference
                    .child(page.id)
                    .orderByChild("publicationTimeRTDB")
                    .endAt(article.publicationTimeRTDB!!.toDouble(), "publicationTimeRTDB")
                    .limitToLast(articleRequestSize + 1)
        )
            .queryArticles().let { articles ->
                // The query result ends with the last article itself, so it is dropped
                if (articles.isEmpty() || articles.size <= 1) {
                    // Fewer than two rows means nothing older than the given article was found;
                    // queryArticles already throws on zero rows, so this branch handles the
                    // single-row case.
                    throw RemoteServiceException()
                } else {
                    articles.take(articles.size - 1)
                }
            }
    }

    fun fetchArticlesAfterArticle(
        page: Page,
        article: Article,
        articleRequestSize: Int,
    ): List<Article> {
        // startAt is inclusive, so the given article itself is the first row and stays in the
        // returned list.
        return (RealtimeDBUtils.mArticleDataRootReference
            .child(page.id)
            .orderByChild("publicationTimeRTDB")
            .startAt(article.publicationTimeRTDB!!.toDouble(), "publicationTimeRTDB")
                ).let {
                // A size of 10 applies no limit and returns every article from the given time
                // onward; any other size, say 5, limits the result to the first 6 rows, counting
                // the given article.
                if (articleRequestSize != 10) {
                    it.limitToFirst(articleRequestSize + 1)
                } else {
                    it
                }
            }
            .queryArticles()
    }

    /**
     * Runs the query once and blocks the caller until a result, a cancellation or the 30-second
     * timeout, whichever comes first.
     */
    private fun Query.queryArticles(): List<Article> {
        val lock = Object()
        // The answered flag covers the listener firing before the caller reaches wait; in that
        // case the wait is skipped rather than blocking for the full timeout after a missed
        // notify.
        var answered = false
        val dataSet = mutableListOf<Article>()
        var error: ServiceException? = null
        addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    DebugLog.log("onDataChange", this::class.java)
                    DebugLog.log("data: ${dataSnapshot.value}", this::class.java)
                    dataSnapshot.children.forEach {
                        dataSet.add(it.getValue(Article::class.java)!!)
                    }
                }
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                DebugLog.log("onCancelled. Error msg: ${databaseError.message}", this::class.java)
                // The error is only recorded here and is rethrown on the calling thread after the
                // wait ends.
                error = RemoteServiceException(databaseError.message)
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }
        })
        // Blocks until the listener answers or the timeout passes
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (_: InterruptedException) {
        }
        if (error != null) throw error!!
        // An empty list covers a missing node, a timeout and an interrupted wait alike; all of
        // them surface as a RemoteServiceException with no message.
        return if (dataSet.size == 0)
            throw RemoteServiceException()
        else
            dataSet
    }

    /**
     * Loads one article at pageId/articleId and returns null when the node is absent, the read is
     * cancelled or 30 seconds pass, instead of throwing as the list queries do.
     */
    fun findArticleById(articleId: String, pageId: String): Article? {
        val lock = Object()
        var answered = false
        var article: Article? = null
        val query = RealtimeDBUtils.mArticleDataRootReference
            .child(pageId)
            .child(articleId)
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    DebugLog.log("findArticleById for: $articleId onDataChange", this::class.java)
                    article = dataSnapshot.getValue(Article::class.java)
                }
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                DebugLog.log("findArticleById for: $articleId onCancelled", this::class.java)
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }
        })
        synchronized(lock) {
            if (!answered) lock.wait(30 * 1000L)
        }
        return article
    }

    /**
     * Reads the newest category index entries and skips those with a blank articleId or pageId. It
     * then loads each article one at a time, so n entries can cost up to n+1 waits of 30 seconds.
     * Articles that are not found are dropped, so fewer than articleRequestSize may come back.
     */
    fun fetchLatestArticlesByCategory(
        category: NewsCategory,
        articleRequestSize: Int,
    ): List<Article> {
        return (
                RealtimeDBUtils.mArticleInfoByCategoryRootReference
                    .child(category.id)
                    .orderByChild("publicationTimeRTDB")
                    .limitToLast(articleRequestSize)
                ).queryArticleInfos()
            .filter { articleInfo ->
                articleInfo.articleId.isNotBlank() && articleInfo.pageId.isNotBlank()
            }
            .mapNotNull {
                findArticleById(it.articleId, it.pageId)
            }
    }

    fun fetchArticlesByCategoryBeforeLastArticle(
        category: NewsCategory,
        article: Article,
        articleRequestSize: Int
    ): List<Article> {
        DebugLog.log("getArticlesByNewsCategoryBeforeLastArticle, lastArticle: $article", FirebaseArticleFetcher::class.java)
        // Applies the same one-extra-row trim as fetchArticlesBeforeLastArticle, but to index
        // entries before the blank-ID filter; the dropped row is the newest entry at or before the
        // given article's time.
        return (
                RealtimeDBUtils.mArticleInfoByCategoryRootReference
                    .child(category.id)
                    .orderByChild("publicationTimeRTDB")
                    .endAt(article.publicationTimeRTDB!!.toDouble(), "publicationTimeRTDB")
                    .limitToLast(articleRequestSize + 1)
                ).queryArticleInfos()
            .let { articles ->
                // The query result ends with the last article itself, so it is dropped
                if (articles.isEmpty() || articles.size <= 1) {
                    throw RemoteServiceException()
                } else {
                    articles.take(articles.size - 1)
                }
            }.filter { articleInfo ->
                articleInfo.articleId.isNotBlank() && articleInfo.pageId.isNotBlank()
            }
            .mapNotNull { articleInfo ->
                findArticleById(articleInfo.articleId, articleInfo.pageId)
            }
    }

    /**
     * Follows the same blocking pattern as queryArticles, but maps each child to an ArticleInfo
     * index entry instead of a full Article.
     */
    private fun Query.queryArticleInfos(): List<ArticleInfo> {
        val lock = Object()
        var answered = false
        val dataSet = mutableListOf<ArticleInfo>()
        var error: ServiceException? = null
        addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    DebugLog.log("onDataChange", this::class.java)
                    DebugLog.log("data: ${dataSnapshot.value}", this::class.java)
                    dataSnapshot.children.forEach {
                        dataSet.add(it.getValue(ArticleInfo::class.java)!!)
                    }
                }
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                DebugLog.log("onCancelled. Error msg: ${databaseError.message}", this::class.java)
                error = RemoteServiceException(databaseError.message)
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }
        })
        // Blocks until the listener answers or the timeout passes
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (_: InterruptedException) {
        }
        // A cancellation takes precedence over any rows already collected, and an empty result
        // after the wait throws, so callers never see an empty index list.
        if (error != null) throw error!!
        return if (dataSet.size == 0)
            throw RemoteServiceException()
        else
            dataSet
    }
}
