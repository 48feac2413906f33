/*
 * Carries an article id and an auth token, both nullable, under @Keep.
 */
package com.galterix.news_server_data.data_sources.data_services.article_notification_gen_service

import androidx.annotation.Keep

@Keep
data class FcmNotificationGenerationRequest(
    var articleId:String?=null,
    var authToken:String?=null
)
