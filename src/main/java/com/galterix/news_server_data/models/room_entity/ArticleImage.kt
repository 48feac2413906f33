/*
 * An image link with an optional caption; it is Serializable so it can travel inside a
 * Serializable Article.
 */
package com.galterix.news_server_data.models.room_entity

import java.io.Serializable

data class ArticleImage(
        var link: String? = null,
        var caption: String? = null
) : Serializable
