/*
 * A Room and Serializable article row keyed by id alone, though two articles count as the same
 * only when id and pageId both match. created is stamped in epoch milliseconds when the object is
 * built, and resetCreated stamps it again.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date

@Entity
data class Article(
        @PrimaryKey var id: String = "",
        var pageId: String? = null,
        var newspaperId: String? = null,
        var title: String? = null,
        var articleText: String? = null,
        var publicationTimeRTDB: Long? = null,
        var publicationTime: Date? = null,
        var imageLinkList: List<ArticleImage>? = null,
        var previewImageLink: String? = null,
        var created: Long = System.currentTimeMillis()
) : Serializable {

    fun checkIfSameArticle(other: Article): Boolean {
        return id == other.id && pageId == other.pageId
    }

    fun resetCreated() {
        created = System.currentTimeMillis()
    }

    companion object {
        /**
         * Keeps the first of each id-and-pageId pair in input order: [a(1, page_1), b(1, page_1),
         * c(1, page_2)] gives [a, c]. Each article is checked against all kept ones, so the work
         * grows with the square of the list size.
         */
        fun removeDuplicates(articles: List<Article>): List<Article> {
            val result = mutableListOf<Article>()
            articles.forEach { article ->
                if (result.none { it.checkIfSameArticle(article) }) {
                    result.add(article)
                }
            }
            return result
        }
    }
}
