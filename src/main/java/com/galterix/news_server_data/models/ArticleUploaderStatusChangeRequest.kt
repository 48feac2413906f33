package com.galterix.news_server_data.models

/**
 * Asks the server to turn its article uploader on or off.
 */
data class ArticleUploaderStatusChangeRequest(var enable: Boolean = false)
