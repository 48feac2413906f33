package com.galterix.news_server_data.models

import com.galterix.news_server_data.models.room_entity.Country
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page

/**
 * The app settings as the backends serve them: countries keyed by name, the rest by id.
 */
data class DefaultAppSettings(
        var countries: Map<String, Country>? = null,
        var languages: Map<String, Language>? = null,
        var newspapers: Map<String, Newspaper>? = null,
        var pages: Map<String, Page>? = null,
        var news_categories: Map<String, NewsCategory>? = null,
        var update_time: Map<String, Long>? = null
)
