/*
 * Declares the operations for reading and changing an article's comments. Every method takes the
 * Article the comment belongs to. Creating a comment returns the new ArticleCommentLocal, while
 * remove and update report their outcome as a boolean.
 */
package app.contract;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal;
import com.galterix.news_server_data.models.room_entity.Article;

import java.util.List;

public interface CommentSource {
    public List<ArticleCommentLocal> getComments(Article article);

    public ArticleCommentLocal createComment(
            String text,
            Article article,
            boolean asAnonymous
    );

    public boolean removeComment(
            ArticleCommentLocal articleComment,
            Article article
    );

    public boolean updateComment(
            String text,
            ArticleCommentLocal articleComment,
            Article article
    );
}
