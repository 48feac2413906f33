package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import androidx.annotation.Keep

/**
 * One search hit as stored under a keyword: the article's page and publication time.
 */
@Keep
data class ArticleSearchResultDbEntry(
    var pageId: String? = null,
    var publicationTs: Long? = null
)
