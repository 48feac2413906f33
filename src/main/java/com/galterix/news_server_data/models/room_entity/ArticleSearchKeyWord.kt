/*
 * A Room row keyed by id with a creation time in epoch milliseconds taken when the object is
 * built.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ArticleSearchKeyWord(
        @PrimaryKey var id: String = "",
        var created: Long = System.currentTimeMillis()
)
