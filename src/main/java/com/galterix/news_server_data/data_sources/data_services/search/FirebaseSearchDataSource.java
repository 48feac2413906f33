/*
 * Exposes FirebaseSearchService through the SearchSource marker type as an eagerly created
 * singleton. Both methods forward to the service's shared INSTANCE and return its result
 * unchanged.
 */
package com.galterix.news_server_data.data_sources.data_services.search;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleSearchResultDbEntry;
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.FirebaseSearchService;

import java.util.List;
import java.util.Map;

public final class FirebaseSearchDataSource implements SearchSource {

    public static final FirebaseSearchDataSource instance = new FirebaseSearchDataSource();

    private FirebaseSearchDataSource() {
    }

    public List<String> fetchKeys() {
        return FirebaseSearchService.INSTANCE.fetchKeys();
    }

    /**
     * InterruptedException is checked and passed on, so every caller must catch or declare it.
     */
    public Map<String, ArticleSearchResultDbEntry> searchArticles(String searchKeyword) throws InterruptedException {
        return FirebaseSearchService.INSTANCE.searchArticles(searchKeyword);
    }
}
