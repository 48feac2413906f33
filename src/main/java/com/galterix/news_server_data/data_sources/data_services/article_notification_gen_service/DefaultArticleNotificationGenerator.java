/*
 * Singleton that sends a notification for an article through the FCM sender, using an auth token
 * supplied by the caller.
 */
package com.galterix.news_server_data.data_sources.data_services.article_notification_gen_service;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.FcmNotificationSender;
import com.galterix.news_server_data.models.room_entity.Article;

public final class DefaultArticleNotificationGenerator implements ArticleNotificationGenerator {

    public static final DefaultArticleNotificationGenerator INSTANCE = new DefaultArticleNotificationGenerator();

    private DefaultArticleNotificationGenerator() {
    }

    public boolean sendNotification(Article article,
                                    String authToken) throws InterruptedException {
        // Returns the sender's boolean unchanged and lets InterruptedException propagate, so every
        // caller must handle interruption.
        return FcmNotificationSender.INSTANCE.sendFcmNotification(article, authToken);
    }
}
