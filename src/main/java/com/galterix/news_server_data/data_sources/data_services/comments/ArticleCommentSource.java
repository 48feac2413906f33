/*
 * CommentSource implementation that forwards fetching, creating, deleting and updating an
 * article's comments to the ArticleCommentRepository singleton and returns its results unchanged.
 * It holds no state of its own. Unlike the neighbouring sources it is not a singleton, but every
 * instance behaves the same because each call goes to the same repository.
 */
package com.galterix.news_server_data.data_sources.data_services.comments;

import app.contract.CommentSource;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal;
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentRepository;
import com.galterix.news_server_data.models.room_entity.Article;

import java.util.List;

public final class ArticleCommentSource implements CommentSource {
    @Override
    public List<ArticleCommentLocal> getComments(Article article) {
        return ArticleCommentRepository.INSTANCE.fetchComments(article);
    }

    @Override
    public ArticleCommentLocal createComment(String commentText,
                                             Article article,
                                             boolean asAnonymous) {
        // The asAnonymous flag is passed through unchanged; the repository decides what it hides.
        return ArticleCommentRepository.INSTANCE
                .postComment(commentText,article,asAnonymous);
    }

    @Override
    public boolean removeComment(ArticleCommentLocal commentLocal,
                                 Article article) {
        // Returns the repository's boolean as is; no local copy of the comments is kept here, so
        // nothing else needs updating.
        return ArticleCommentRepository.INSTANCE.deleteComment(commentLocal,article);
    }

    @Override
    public boolean updateComment(String newText,
                                 ArticleCommentLocal commentLocal,
                                 Article article) {
        // The arguments are forwarded in the same order: the new text, then the comment, then its
        // article.
        return ArticleCommentRepository.INSTANCE
                .updateComment(newText,commentLocal,article);
    }
}
