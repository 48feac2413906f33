package com.galterix.news_server_data.data_sources.data_services.article_notification_gen_service;

/**
 * Interface for article notification generator service.
 */
public interface ArticleNotificationGenerator {
}
