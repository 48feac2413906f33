/*
 * Holds an optional version code; @Keep keeps the class when code is shrunk.
 */
package com.galterix.news_server_data.data_sources.data_services

import androidx.annotation.Keep

@Keep
data class AppVersionDetails(
    var versionCode:Int?=null
)
