/*
 * A Room row for a bookmarked copy of an article, with its page and newspaper names stored beside
 * their ids.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class SavedArticle(
        @PrimaryKey var id: String = "",
        var pageName: String = "",
        var pageId: String = "",
        var newspaperName: String = "",
        var title: String = "",
        var publicationTime: Date = Date(0),
        var previewImageLink: String? = null
) {
    /**
     * Declared outside the constructor, so two SavedArticles that differ only in text or images
     * are still equal.
     */
    var imageLinkList: List<ArticleImage>? = null
    var articleText: String? = null
}
