package com.galterix.news_server.view_controllers

import androidx.annotation.Keep
import com.galterix.news_server_data.models.ArticleSearchReasultEntry
import com.galterix.news_server_data.models.room_entity.Article

@Keep
data class ArticleSearchResult(val article: Article, val articleSearchReasultEntry: ArticleSearchReasultEntry) {
    companion object{
        /**
         * Keeps the first result for each article, in input order.
         */
        fun distinctByArticle(input:List<ArticleSearchResult>):List<ArticleSearchResult>{
            val articles = mutableListOf<ArticleSearchResult>()
            // Lazy sequence, so each result is checked against the ones already added
            input.asSequence().filter { result -> articles.count{ it.article.checkIfSameArticle(result.article)}==0 }
                    .forEach { articles.add(it) }
            return articles
        }
    }
}
