/*
 * Singleton that forwards version lookups to AppVersionSource.fetchVersionDetails and returns the
 * AppVersionDetails unchanged. It adds no caching or thread check of its own.
 */
package app.facade;

import com.galterix.news_server_data.data_sources.data_services.AppVersionDetails;
import com.galterix.news_server_data.data_sources.data_services.version.AppVersionSource;

public final class AppVersionFacade {
    public static final AppVersionFacade INSTANCE = new AppVersionFacade();

    private AppVersionFacade() {
    }

    public final AppVersionDetails getAppVersion() {
        return AppVersionSource.INSTANCE.fetchVersionDetails();
    }
}
