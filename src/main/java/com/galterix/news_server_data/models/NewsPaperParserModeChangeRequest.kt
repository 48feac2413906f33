package com.galterix.news_server_data.models

/**
 * Asks the server to turn its newspaper parser mode on or off.
 */
data class NewsPaperParserModeChangeRequest(var enable: Boolean = false)
