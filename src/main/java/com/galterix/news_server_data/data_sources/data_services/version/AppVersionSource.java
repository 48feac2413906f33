/*
 * Singleton that returns app version details by asking the Firebase AppVersionFetcher once per
 * call.
 */
package com.galterix.news_server_data.data_sources.data_services.version;

import com.galterix.news_server_data.data_sources.data_services.AppVersionDetails;
import com.galterix.news_server_data.data_sources.data_services.DataService;
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.AppVersionFetcher;

/**
 * Data service class.
 * <p>
 * Fetches app version details from the remote data source.
 */
public final class AppVersionSource implements DataService {

    public static final AppVersionSource INSTANCE = new AppVersionSource();

    private AppVersionSource() {
    }

    public AppVersionDetails fetchVersionDetails() {
        // Returns whatever the fetcher yields, unchanged, with no caching or fallback here.
        return AppVersionFetcher.INSTANCE.fetchVersionDetails();
    }
}
