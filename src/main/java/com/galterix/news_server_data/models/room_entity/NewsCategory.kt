/*
 * A Serializable Room row for a news category, keyed by id and read and written through
 * NewsCategoryDao.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class NewsCategory(
        @PrimaryKey var id: String = "",
        var name: String? = null
) : Serializable
