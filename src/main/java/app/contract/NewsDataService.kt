/*
 * Serves as the base for news backends. The public page getters delegate to protected fetch
 * methods that subclasses implement, then bind each returned article to the requesting page
 * through ArticlePageBinder. Category queries and findArticle are left entirely to subclasses and
 * get no page binding.
 */
package app.contract

import app.contract.ArticlePageBinder
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Page

abstract class NewsDataService {

    fun getPageArticles(page: Page, count: Int): List<Article> {
        return attachPage(page, fetchPageArticles(page, count))
    }

    /**
     * Both after-article getters default count to 10, while getPageArticles requires it.
     */
    fun getArticlesAfterArticle(page: Page,
                                previousArticle: Article, count: Int=10):List<Article>{
        return attachPage(page, fetchArticlesAfterArticle(page, previousArticle, count))
    }

    fun getArticlesAfterLastArticle(page: Page,
                                    lastArticle: Article, count: Int=10):List<Article>{
        return attachPage(page, fetchArticlesAfterLastArticle(page, lastArticle, count))
    }

    abstract fun getCategoryArticles(newsCategory: NewsCategory, count: Int):List<Article>

    abstract fun getCategoryArticlesAfter(newsCategory: NewsCategory,
                                          lastArticle:Article, count: Int):List<Article>

    protected abstract fun fetchPageArticles(page: Page,
                                             count:Int):List<Article>

    protected abstract fun fetchArticlesAfterLastArticle(page: Page,
                                                         lastArticle:Article,
                                                         count: Int):List<Article>

    protected abstract fun fetchArticlesAfterArticle(page: Page,
                                                     previousArticle:Article,
                                                     count: Int):List<Article>

    abstract fun findArticle(sourcePageUrl:String,
                             articleUrl:String):Article?

    private fun attachPage(page: Page, articles:List<Article>):List<Article>{
        // Each article goes through bindPage and the same object is returned, so the list holds
        // the fetched instances rather than copies. An empty fetch yields an empty list.
        return articles.asSequence().map { article ->
            ArticlePageBinder.bindPage(article, page)
            article
        }.toList()
    }

    companion object
}
