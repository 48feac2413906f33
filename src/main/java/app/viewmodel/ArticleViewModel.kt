/*
 * Exposes favourite pages and saved articles as LiveData, and loads the newest article for a page
 * on an IO thread. loadArticle reuses a stored article younger than one minute. Otherwise it waits
 * while ten or more fetches are counted as running, fetches the latest article, and pairs the
 * result with the caller's UUID.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.facade.StorageFacade
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.galterix.news_server_data.models.room_entity.Page
import com.galterix.news_server_data.models.room_entity.SavedArticle
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class ArticleViewModel(application: Application) : AndroidViewModel(application) {

    private val maxConcurrentRequests = 10
    /**
     * This counter is shared by every loadArticle stream of this instance. It is incremented
     * before a fetch and decremented after it or in onErrorReturn.
     */
    private var activeArticleRequest = AtomicInteger(0)
    private val cacheTimeoutMillis = 60*1000L//60 sec

    init {
        // This call is made only for its effect, and the returned repository is not kept.
        StorageFacade.getSettingsRepository(application)
    }

    private val favouritesSource = StorageFacade.getFavouriteStore(application)
    private val articleRepository = StorageFacade.getArticleRepository(application)

    fun getFavourites(): LiveData<List<FavouritePageEntry>> {
        return favouritesSource.getFavouritePageEntries()
    }

    fun loadArticle(pair: Pair<UUID, Page>): Observable<Pair<UUID, Article?>> {
        // It stays false during the first subscription. doFinally then sets it true, so
        // resubscribing the same Observable swallows interruptions and fetch errors.
        var swallowErrors=false
        return Observable.just(pair)
            .subscribeOn(Schedulers.io())
            .map {uidPage -> Triple(uidPage.first,uidPage.second,articleRepository.getNewestArticle(uidPage.second))}
            .map {uidPageArticle ->
                if (uidPageArticle.third==null || System.currentTimeMillis()-uidPageArticle.third!!.created >= cacheTimeoutMillis){
                    // Wait until the number of running requests drops below the limit
                    do {
                        try {
                            // Each round sleeps a random 0 to 99 ms, seeded from the clock, before
                            // the running count is checked again.
                            Thread.sleep(Random(System.currentTimeMillis()).nextLong(100))
                        }catch( e:InterruptedException){
                            if (!swallowErrors) {
                                throw e
                            }
                        }
                    } while (activeArticleRequest.get() >= maxConcurrentRequests)
                    // This point is reached only when no stored article exists or it was created
                    // at least 60 seconds ago. A stored article created 30 seconds ago goes
                    // straight to the else branch instead.
                    activeArticleRequest.incrementAndGet()
                    var article:Article? = null
                    try {
                        // With a stored article, this fetches the articles since it and keeps the
                        // one with the latest publication time. With none, it asks for the latest
                        // article directly.
                        article = if (uidPageArticle.third != null) {
                            articleRepository.fetchArticlesSince(uidPageArticle.second, uidPageArticle.third!!).sortedBy { it.publicationTime!!.time }.last()
                        }else{
                            articleRepository.fetchLatestArticle(uidPageArticle.second)
                        }
                    }catch (e:Exception){
                        if (!swallowErrors){
                            throw e
                        }
                    }
                    activeArticleRequest.decrementAndGet()
                    // If the fetch yields null, or its error was swallowed, this falls back to the
                    // stored article, which may itself be null.
                    Pair(uidPageArticle.first, article ?: uidPageArticle.third)
                }else{
                    Pair(uidPageArticle.first, uidPageArticle.third)
                }
            }
            .onErrorReturn {
                // This decrements the counter on any upstream error and rethrows it, so the
                // subscriber still receives the error.
                activeArticleRequest.decrementAndGet()
                throw it
            }.doFinally {
                swallowErrors = true
            }
    }

    fun getSavedArticles():LiveData<List<SavedArticle>>{
        return articleRepository.getSavedArticles()
    }
}
