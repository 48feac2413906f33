package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.galterix.news_server_data.data_sources.data_services.article_notification_gen_service.FcmNotificationGenerationRequest
import com.galterix.news_server_data.models.room_entity.Article

object FcmNotificationSender {

    /**
     * The InterruptedException from Thread.sleep goes to the caller.
     */
    @Throws(InterruptedException::class)
    fun sendFcmNotification(article: Article, authToken: String):Boolean {

        val notificationRequest = FcmNotificationGenerationRequest(article.id,authToken)

        val task = RealtimeDBUtils.mFcmNotificationReference
            .push().setValue(notificationRequest)

        // Poll until the task completes or the timeout passes
        val startTime = System.currentTimeMillis()
        // Sleeps 100 ms before each check. After 30 s it returns task.isSuccessful as it then stands.
        do {
            Thread.sleep(100L)
        } while (!task.isComplete && System.currentTimeMillis() - startTime < 30000L)

        return task.isSuccessful
    }
}
