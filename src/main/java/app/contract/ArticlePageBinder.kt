/*
 * Copies the page's id and its newspaper id onto an article, so the article is stored under that
 * page and that page's newspaper.
 */
package app.contract

import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page

/**
 * Ties a fetched article to the page it was fetched for, and so to that page's newspaper.
 */
object ArticlePageBinder {

    fun bindPage(article: Article, page: Page) {
        article.pageId = page.id
        article.newspaperId = page.newspaperId
    }
}
