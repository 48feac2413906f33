/*
 * Singleton front for comment operations. Each of the four methods first calls
 * ThreadGuard.checkReadyOffMain. If that returns normally, the method forwards its arguments
 * unchanged to the shared CommentSource and returns the result. The guard has to come before every
 * source call, so any new method should keep that order.
 */
package app.facade;

import app.contract.CommentSource;
import app.contract.DataServiceProvider;
import app.image.ThreadGuard;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal;
import com.galterix.news_server_data.models.room_entity.Article;

import java.util.List;

/**
 * The comment source is taken once at class load from getCommentService and reused.
 */
public final class CommentFacade {
    public static final CommentFacade INSTANCE = new CommentFacade();
    /**
     * If getCommentService throws here, initialization of the class fails, and every later use of
     * CommentFacade fails with it.
     */
    private static final CommentSource commentSource = DataServiceProvider.INSTANCE.getCommentService();

    private CommentFacade() {
    }

    public final List<ArticleCommentLocal> getComments(Article article) {
        // A guard that throws stops the method before the comment source is touched, so no read or
        // write reaches the backend.
        ThreadGuard.INSTANCE.checkReadyOffMain();
        return commentSource.getComments(article);
    }

    public final ArticleCommentLocal createComment(String text, Article article, boolean asAnonymous) {
        ThreadGuard.INSTANCE.checkReadyOffMain();
        return commentSource.createComment(text, article, asAnonymous);
    }

    public final boolean removeComment(ArticleCommentLocal comment, Article article) {
        ThreadGuard.INSTANCE.checkReadyOffMain();
        return commentSource.removeComment(comment, article);
    }

    public final boolean updateComment(String text, ArticleCommentLocal comment, Article article) {
        ThreadGuard.INSTANCE.checkReadyOffMain();
        return commentSource.updateComment(text, comment, article);
    }
}
