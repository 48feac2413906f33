/*
 * A Room row keyed by page id recording whether that page is subscribed, false by default.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FavouritePageEntry(
        @PrimaryKey var pageId: String = "",
        var subscribed: Boolean = false
)
