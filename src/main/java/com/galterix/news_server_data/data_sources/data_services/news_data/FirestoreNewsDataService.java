/*
 * Adapts the NewsDataService contract to ArticleFirestoreRepository. Each override passes its
 * arguments straight to one method of the repository's shared INSTANCE and returns the result
 * unchanged. It is an eagerly created singleton with no state of its own, so switching between
 * this and the other news services only changes which instance a caller holds.
 */
package com.galterix.news_server_data.data_sources.data_services.news_data;

import app.contract.NewsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleFirestoreRepository;
import com.galterix.news_server_data.models.room_entity.Article;
import com.galterix.news_server_data.models.room_entity.NewsCategory;
import com.galterix.news_server_data.models.room_entity.Page;

import java.util.List;

public final class FirestoreNewsDataService extends NewsDataService {

    public static final FirestoreNewsDataService instance = new FirestoreNewsDataService();

    /**
     * Private, so the static instance field is the only object of this type.
     */
    private FirestoreNewsDataService() {
        super();
    }

    @Override
    public Article findArticle(String pageId, String articleId) {
        // pageId is accepted to satisfy the contract but is not used; the lookup relies on
        // articleId alone.
        return ArticleFirestoreRepository.INSTANCE.findArticleById(articleId);
    }

    @Override
    protected List<Article> fetchPageArticles(Page page, int fetchArticleCount) {
        return ArticleFirestoreRepository.INSTANCE.fetchLatestPageArticles(page,fetchArticleCount);
    }

    @Override
    protected List<Article> fetchArticlesAfterArticle(Page page, Article lastKnownArticle, int fetchArticleCount) {
        return ArticleFirestoreRepository.INSTANCE.fetchPageArticlesAfter(page,lastKnownArticle,fetchArticleCount);
    }

    @Override
    protected List<Article> fetchArticlesAfterLastArticle(Page page, Article lastKnownArticle, int fetchArticleCount) {
        // This method and getCategoryArticlesAfter both forward to repository methods named
        // before, while fetchArticlesAfterArticle goes to the after method; the pairing picks
        // which query runs.
        return ArticleFirestoreRepository.INSTANCE.fetchPageArticlesBefore(page,lastKnownArticle,fetchArticleCount);
    }

    @Override
    public List<Article> getCategoryArticles(NewsCategory newsCategory, int fetchArticleCount) {
        return ArticleFirestoreRepository.INSTANCE.fetchLatestCategoryArticles(newsCategory,fetchArticleCount);
    }

    @Override
    public List<Article> getCategoryArticlesAfter(NewsCategory newsCategory, Article lastKnownArticle, int fetchArticleCount) {
        return ArticleFirestoreRepository.INSTANCE.fetchCategoryArticlesBefore(newsCategory,lastKnownArticle,fetchArticleCount);
    }
}
