/*
 * Fetches news articles from a remote data service and hands every article it fetches to storage
 * that a subclass provides. Each fetch method makes one call on dataSource and then calls the
 * abstract insertArticles. fetchArticles uses the subclass's findOldestArticle as its anchor and
 * reports remote failures through markPageFetchFailed. Category results are filtered against the
 * pages known to the settings repository. The companion object holds a single shared instance, and
 * the only storage mode it builds is ROOM.
 */
package app.facade

import android.content.Context
import androidx.lifecycle.LiveData
import app.contract.DataServiceProvider
import app.exception.RemoteServiceException
import app.exception.ServiceException
import app.facade.favourites.RoomArticleRepository
import app.facade.storage.StorageMode
import app.image.ThreadGuard
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Page
import com.galterix.news_server_data.models.room_entity.SavedArticle

abstract class ArticleRepository {

    /**
     * Taken once for each repository object when it is constructed, and shared by all of its fetch
     * methods.
     */
    private val dataSource = DataServiceProvider.getNewsDataService()

    fun fetchLatestArticle(page: Page): Article {
        ThreadGuard.checkReadyOffMain()
        // first() throws NoSuchElementException if the service returns no article, and nothing is
        // saved in that case.
        val article = dataSource.getPageArticles(page,1).first()
        saveArticle(article)
        return article
    }

    private fun saveArticle(article: Article){
        insertArticles(listOf(article))
    }

    fun clearDatabase(context:Context){
        ThreadGuard.checkReadyOffMain()
        val dbInstance = NewsServerDatabase.getInstance(context)
        // This goes straight to the database DAOs rather than through the abstract storage
        // methods, so it clears the saved-article table and the page cache whatever the subclass
        // is.
        dbInstance.getSavedArticleDao().clear()
        dbInstance.getPageDao().clearCache()
    }

    fun fetchArticles(page: Page, count:Int): List<Article> {
        ThreadGuard.checkReadyOffMain()
        // With no stored article, RemoteServiceException is thrown before any remote call.
        val lastArticle = (findOldestArticle(page)?:throw RemoteServiceException())
        return try {
            // count is passed through unchanged, and only a successful result is inserted.
            dataSource.getArticlesAfterLastArticle(page,lastArticle,count)
                .also { insertArticles(it)}
        } catch (exception: RemoteServiceException) {
            markPageFetchFailed(page)
            throw exception
        }
    }

    fun fetchArticlesSince(page: Page, article: Article): List<Article> {
        ThreadGuard.checkReadyOffMain()
        val articles = mutableListOf<Article>()
        try {
            articles.addAll(dataSource.getArticlesAfterArticle(page,article))
        } catch (exception: ServiceException) {
            article.resetCreated()
            articles.add(article)
        }
        // This runs on both paths, so the fallback article is stored as well.
        insertArticles(articles)
        return articles
    }

    fun getArticle(pageId: String, articleId: String): Article? {
        ThreadGuard.checkReadyOffMain()
        // The article is read from the data service and is not stored.
        return dataSource.findArticle(pageId, articleId)
    }

    fun getCategoryArticles(category: NewsCategory,context: Context,count:Int):List<Article>{
        ThreadGuard.checkReadyOffMain()
        val articles = dataSource.getCategoryArticles(category,count)
        return filterArticlesWithPages(articles,context)
    }

    fun getCategoryArticlesSince(category: NewsCategory,article: Article,context: Context,count:Int):List<Article>{
        ThreadGuard.checkReadyOffMain()
        val articles = dataSource.getCategoryArticlesAfter(category,article,count)
        return filterArticlesWithPages(articles,context)
    }

    /**
     * An article is kept only if its pageId resolves in the settings repository, and the kept
     * article gets its newspaperId set in place from that page's newspaper. pageId must be
     * non-null. For example, with three articles where one page is unknown, two articles come
     * back.
     */
    private fun filterArticlesWithPages(articles:List<Article>,context: Context):List<Article>{
        val settingsRepository = StorageFacade.getSettingsRepository(context)
        return articles.asSequence().filter {
            settingsRepository.getPageById(it.pageId!!) != null
        }.map {
            it.newspaperId = settingsRepository.getPageNewspaper(
                    settingsRepository.getPageById(
                            it.pageId!!)!!).id
            it
        }.toList()
    }

    abstract fun getSavedArticles(): LiveData<List<SavedArticle>>

    abstract fun bookmarkArticle(article: Article, context: Context): SavedArticle

    abstract fun removeSavedArticle(savedArticle: SavedArticle)

    abstract fun isArticleSaved(article: Article): Boolean

    abstract fun getSavedArticle(id:String): SavedArticle

    /**
     * Called after each successful remote fetch in this class.
     */
    protected abstract fun insertArticles(articles:List<Article>)

    /**
     * Called only from fetchArticles, just before a RemoteServiceException is rethrown.
     */
    protected abstract fun markPageFetchFailed(page: Page)

    abstract fun getNewestArticle(page: Page): Article?

    protected abstract fun findOldestArticle(page: Page):Article?

    abstract fun getPageArticles(page: Page): List<Article>

    abstract fun getArticleCount(page: Page):Int

    companion object {

        @Volatile
        private lateinit var INSTANCE: ArticleRepository

        /**
         * Always builds a new instance and replaces any earlier one. It locks the same class
         * object as getOrCreateInstance.
         */
        fun createInstance(context: Context, storageMode: StorageMode):ArticleRepository{
            synchronized(ArticleRepository::class.java) {

                when (storageMode) {
                    StorageMode.ROOM -> {
                        INSTANCE = RoomArticleRepository(
                                context
                        )
                    }
                }
            }
            return INSTANCE
        }

        fun getOrCreateInstance(context: Context, storageMode: StorageMode):ArticleRepository{
            // Double-checked: the unlocked test skips the lock once INSTANCE is set, and the
            // second test stops two threads from both building one. Once INSTANCE is set, context
            // and storageMode are ignored.
            if (!::INSTANCE.isInitialized) {
                synchronized(ArticleRepository::class.java) {
                    if (!::INSTANCE.isInitialized) {
                        when (storageMode) {
                            StorageMode.ROOM -> {
                                INSTANCE = RoomArticleRepository(
                                        context
                                )
                            }
                        }
                    }
                }
            }
            return INSTANCE
        }
    }
}
