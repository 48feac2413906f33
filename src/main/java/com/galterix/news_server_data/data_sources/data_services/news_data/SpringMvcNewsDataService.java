/*
 * Adapts the NewsDataService contract to SpringMvcArticleFetcher for page-based reads. The three
 * page fetches forward to the fetcher's shared INSTANCE and return its lists unchanged.
 * findArticle and both category queries throw kotlin.NotImplementedError instead. It is an eagerly
 * created singleton with no state.
 */
package com.galterix.news_server_data.data_sources.data_services.news_data;

import app.contract.NewsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc.SpringMvcArticleFetcher;
import com.galterix.news_server_data.models.room_entity.Article;
import com.galterix.news_server_data.models.room_entity.NewsCategory;
import com.galterix.news_server_data.models.room_entity.Page;

import java.util.List;

import kotlin.NotImplementedError;

public final class SpringMvcNewsDataService extends NewsDataService {

    public static final SpringMvcNewsDataService instance = new SpringMvcNewsDataService();

    /**
     * Private, so the static instance field is the only object; the implicit super() call still
     * runs the base constructor.
     */
    private SpringMvcNewsDataService() {
    }

    @Override
    public Article findArticle(String pageId, String articleId) {
        // NotImplementedError extends java.lang.Error, so handlers that catch only Exception let
        // it pass up the stack.
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    protected List<Article> fetchPageArticles(Page page, int fetchArticleCount) {
        return SpringMvcArticleFetcher.INSTANCE.fetchArticles(page,fetchArticleCount);
    }

    @Override
    protected List<Article> fetchArticlesAfterArticle(Page page, Article lastKnownArticle, int fetchArticleCount) {
        return SpringMvcArticleFetcher.INSTANCE.fetchArticlesAfter(page,lastKnownArticle,fetchArticleCount);
    }

    @Override
    protected List<Article> fetchArticlesAfterLastArticle(Page page, Article lastKnownArticle, int fetchArticleCount) {
        // This method reaches the fetcher's before method, while fetchArticlesAfterArticle reaches
        // its after method.
        return SpringMvcArticleFetcher.INSTANCE.fetchArticlesBefore(page,lastKnownArticle,fetchArticleCount);
    }

    @Override
    public List<Article> getCategoryArticles(NewsCategory newsCategory, int fetchArticleCount) {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    public List<Article> getCategoryArticlesAfter(NewsCategory newsCategory, Article lastKnownArticle, int fetchArticleCount) {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }
}
