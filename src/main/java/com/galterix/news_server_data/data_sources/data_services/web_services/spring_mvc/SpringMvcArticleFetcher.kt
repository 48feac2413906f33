/*
 * Fetches lists of articles for a page from a Spring MVC web service through Retrofit and hands
 * them back synchronously. Each of the three fetch methods builds a call from the page id, an
 * optional anchor article id and a count, then passes it to awaitArticles. That method enqueues
 * the call, blocks the caller on a lock until a callback signals, and turns the outcome into a
 * list or a thrown service exception.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc

import app.exception.ConnectionException
import app.exception.RemoteServiceException
import app.exception.ServiceException
import app.image.DebugLog
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal object SpringMvcArticleFetcher {

    /**
     * Created once, on first use of this object, and shared by every fetch.
     */
    private val webService = SpringMVCWebService.getRetrofit().create(SpringMVCWebService::class.java)

    fun fetchArticles(page: Page,articleCount:Int): List<Article> {
        return awaitArticles(page, webService.getLatestArticles(page.id, articleCount))
    }

    fun fetchArticlesBefore(page: Page,beforeArticle: Article, articleCount:Int): List<Article> {
        return awaitArticles(page, webService.getArticlesBeforeGivenArticle(page.id,beforeArticle.id ,articleCount))
    }

    fun fetchArticlesAfter(page: Page,afterArticle: Article, articleCount:Int): List<Article> {
        return awaitArticles(page, webService.getArticlesAfterGivenArticle(page.id,afterArticle.id,articleCount))
    }

    /**
     * A transport failure becomes ConnectionException and a non-successful HTTP status becomes
     * RemoteServiceException; any other way of ending with no articles also throws
     * RemoteServiceException.
     */
    fun awaitArticles(page: Page, call: Call<SpringMVCWebService.Articles>): List<Article> {
        val lock: Object = Object()
        var answered = false
        val articles: MutableList<Article> = ArrayList<Article>()
        var exception: ServiceException? = null
        call.enqueue(object : Callback<SpringMVCWebService.Articles> {
            override fun onFailure(call: Call<SpringMVCWebService.Articles>, t: Throwable) {
                DebugLog.log("getArticlesForCall for: ${page.id} onFailure", javaClass)
                exception = ConnectionException(t)
                // Setting answered under the same lock the waiter holds lets a callback that
                // finishes before the wait begins be seen, so the caller does not sleep the full
                // timeout.
                synchronized(lock) { answered = true; lock.notify() }
            }

            override fun onResponse(call: Call<SpringMVCWebService.Articles>, response: Response<SpringMVCWebService.Articles>) {
                DebugLog.log("getArticlesForCall for: ${page.id} onResponse", javaClass)
                if (response.isSuccessful) {
                    response.body()?.apply {
                        articles.addAll(this.articles)
                    }
                } else {
                    exception = RemoteServiceException()
                }
                synchronized(lock) { answered = true; lock.notify() }
            }
        })

        DebugLog.log("getArticlesForCall for: ${page.id} before wait", SpringMvcArticleFetcher.javaClass)
        // Blocks until the callback notifies or 30 seconds pass
        try {
            synchronized(lock) { if (!answered) lock.wait(30000L) }
        } catch (e: InterruptedException) {
        }

        DebugLog.log("getArticlesForCall for: ${page.id} before throw it", SpringMvcArticleFetcher.javaClass)
        // Checked before the size test, so a recorded failure surfaces with its own type.
        if (exception != null) throw exception!!
        DebugLog.log("getArticlesForCall for: ${page.id} before throw DataNotFoundException()", SpringMvcArticleFetcher.javaClass)
        // Reached on a timeout, an interrupt, a null body or an empty result.
        if (articles.size == 0) throw RemoteServiceException()
        DebugLog.log("getArticlesForCall for: ${page.id} before return", SpringMvcArticleFetcher.javaClass)
        return articles
    }


}
