package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import androidx.annotation.Keep

@Keep
data class ArticleInfo(
    var articleId:String = "",
    var pageId:String = ""
)
