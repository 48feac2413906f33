/*
 * Singleton that passes an article and an auth token to DefaultArticleNotificationGenerator and
 * returns the boolean that the generator reports.
 */
package app.facade;

import com.galterix.news_server_data.data_sources.data_services.article_notification_gen_service.DefaultArticleNotificationGenerator;
import com.galterix.news_server_data.models.room_entity.Article;

public final class ArticleNotificationFacade {
    public static final ArticleNotificationFacade INSTANCE = new ArticleNotificationFacade();

    private ArticleNotificationFacade() {
    }

    /**
     * Returns the notification generator's result; callers must handle InterruptedException.
     */
    public final boolean sendNotification(Article article, String authToken) throws InterruptedException {
        // Unlike CommentFacade, no ThreadGuard check runs before this call, so the caller decides
        // which thread it runs on.
        return DefaultArticleNotificationGenerator.INSTANCE.sendNotification(article, authToken);
    }
}
