/*
 * Adapts the NewsDataService contract to FirebaseArticleFetcher. Each override forwards its
 * arguments to one method of the fetcher's shared INSTANCE and returns that result unchanged, with
 * no caching or filtering here. It is an eagerly created singleton that holds no state of its own.
 */
package com.galterix.news_server_data.data_sources.data_services.news_data;

import app.contract.NewsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.FirebaseArticleFetcher;
import com.galterix.news_server_data.models.room_entity.Article;
import com.galterix.news_server_data.models.room_entity.NewsCategory;
import com.galterix.news_server_data.models.room_entity.Page;

import java.util.List;

public final class FirebaseNewsDataService extends NewsDataService {

    public static final FirebaseNewsDataService instance = new FirebaseNewsDataService();

    /**
     * Private, so the static instance is the only object of this type.
     */
    private FirebaseNewsDataService() {
        super();
    }

    @Override
    public Article findArticle(String pageId, String articleId) {
        // The contract takes the page id first, but the fetcher receives the article id first;
        // keep this order if either signature changes.
        return FirebaseArticleFetcher.INSTANCE.findArticleById(articleId, pageId);
    }

    @Override
    protected List<Article> fetchPageArticles(Page page, int fetchArticleCount) {
        return FirebaseArticleFetcher.INSTANCE.fetchLatestArticles(page,fetchArticleCount);
    }

    @Override
    protected List<Article> fetchArticlesAfterArticle(Page page, Article lastKnownArticle, int fetchArticleCount) {
        return FirebaseArticleFetcher.INSTANCE.fetchArticlesAfterArticle(page,lastKnownArticle,fetchArticleCount);
    }

    @Override
    protected List<Article> fetchArticlesAfterLastArticle(Page page, Article lastKnownArticle, int fetchArticleCount) {
        // This method reaches the fetcher's before method, while fetchArticlesAfterArticle reaches
        // its after method; this pairing decides which fetcher query runs.
        return FirebaseArticleFetcher.INSTANCE.fetchArticlesBeforeLastArticle(page,lastKnownArticle,fetchArticleCount);
    }

    @Override
    public List<Article> getCategoryArticles(NewsCategory newsCategory, int fetchArticleCount) {
        return FirebaseArticleFetcher.INSTANCE.fetchLatestArticlesByCategory(newsCategory,fetchArticleCount);
    }

    @Override
    public List<Article> getCategoryArticlesAfter(NewsCategory newsCategory, Article lastKnownArticle, int fetchArticleCount) {
        return FirebaseArticleFetcher.INSTANCE.fetchArticlesByCategoryBeforeLastArticle(newsCategory,lastKnownArticle,fetchArticleCount);
    }
}
