/*
 * Lets Room keep a list of ArticleImage in one text column by turning it into JSON and back with
 * Gson. Null stays null in both directions, and an empty list is stored as [].
 */
package com.galterix.news_server_data.database.converters

import androidx.room.TypeConverter
import com.galterix.news_server_data.models.room_entity.ArticleImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores an image list as one JSON text column.
 */
object ArticleImageListConverter {

    private val gson = Gson()

    @TypeConverter
    @JvmStatic
    fun toJson(images: List<ArticleImage>?): String? {
        return images?.let { gson.toJson(it) }
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(json: String?): List<ArticleImage>? {
        return json?.let { gson.fromJson<List<ArticleImage>>(it, object : TypeToken<List<ArticleImage>>() {}.type) }
    }
}
