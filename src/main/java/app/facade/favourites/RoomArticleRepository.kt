/*
 * Every method is a thin call into the article, saved-article or page DAO of the shared
 * NewsServerDatabase instance. Cached articles are looked up by page id. Bookmarks are separate
 * SavedArticle rows that copy the article's text and images, together with the page and newspaper
 * names read through the settings repository.
 */
package app.facade.favourites

import android.content.Context
import androidx.lifecycle.LiveData
import app.facade.ArticleRepository
import app.facade.StorageFacade
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page
import com.galterix.news_server_data.models.room_entity.SavedArticle

/**
 * Cached and saved articles kept in the Room database.
 */
class RoomArticleRepository(context: Context) : ArticleRepository() {

    private val database = NewsServerDatabase.getInstance(context)

    override fun getSavedArticles(): LiveData<List<SavedArticle>> = database.getSavedArticleDao().getSavedArticles()

    /**
     * Saves the article with its page and newspaper names; the article's page must be stored.
     */
    override fun bookmarkArticle(article: Article, context: Context): SavedArticle {
        val settingsRepository = StorageFacade.getSettingsRepository(context)
        // Both !! need the article to carry a page id and that page to be stored in settings.
        // Otherwise a NullPointerException ends the call before anything is written.
        val page = settingsRepository.getPageById(article.pageId!!)!!
        val newspaper = settingsRepository.getPageNewspaper(page)
        // Missing page, newspaper or title names become empty strings. publicationTime must be
        // set, or its !! throws.
        val savedArticle = SavedArticle(article.id, page.name ?: "", page.id, newspaper.name ?: "",
                article.title ?: "", article.publicationTime!!, article.previewImageLink)
        savedArticle.imageLinkList = article.imageLinkList
        savedArticle.articleText = article.articleText
        database.getSavedArticleDao().insertAll(savedArticle)
        return savedArticle
    }

    override fun removeSavedArticle(savedArticle: SavedArticle) = database.getSavedArticleDao().delete(savedArticle)

    /**
     * An article counts as saved when a SavedArticle row with the same id exists. bookmarkArticle
     * stores it under article.id.
     */
    override fun isArticleSaved(article: Article): Boolean = database.getSavedArticleDao().getArticleById(article.id) != null

    override fun getSavedArticle(id: String): SavedArticle = database.getSavedArticleDao().getArticleById(id)

    override fun insertArticles(articles: List<Article>) = database.getArticleDao().insertAll(articles)

    override fun markPageFetchFailed(page: Page) {
        // The status is set on the passed object itself, and that whole object is then handed to
        // the page DAO's insert, so its other fields go with it.
        page.articleFetchStatus = Page.FETCH_FAILED
        database.getPageDao().insert(page)
    }

    override fun getNewestArticle(page: Page): Article? = database.getArticleDao().getLatestPageArticle(page.id)

    override fun findOldestArticle(page: Page): Article? = database.getArticleDao().getOldestPageArticle(page.id)

    override fun getPageArticles(page: Page): List<Article> = database.getArticleDao().getPageArticles(page.id)

    /**
     * The count is taken per page id, the same key the newest, oldest and page-list queries use.
     */
    override fun getArticleCount(page: Page): Int = database.getArticleDao().countPageArticles(page.id)
}
