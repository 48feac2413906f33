/*
 * Pairs each article with its page, newspaper and language, looked up one after another through
 * the settings repository. The output keeps the input order.
 */
package com.galterix.news_server.view_controllers

import android.content.Context
import androidx.annotation.Keep
import app.facade.StorageFacade
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page

@Keep
data class ArticleWithParents(val article: Article, val page: Page, val newspaper: Newspaper, val language: Language) {
    companion object{
        /**
         * An empty list gives an empty list; each article costs three repository calls on the
         * calling thread.
         */
        fun toParentsList(list: List<Article>,context: Context): List<ArticleWithParents> {
            val dbMgr = StorageFacade.getSettingsRepository(context)
            return list.asSequence()
                    .map {
                        // Both the page id and the page found are forced non-null, so one article
                        // without them throws and fails the whole conversion.
                        val page = dbMgr.getPageById(it.pageId!!)!!
                        val newspaper = dbMgr.getPageNewspaper(page)
                        val language = dbMgr.getNewspaperLanguage(newspaper)
                        return@map ArticleWithParents(it, page, newspaper, language)
                    }
                    .toList()
        }
    }
}
