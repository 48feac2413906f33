package com.galterix.news_server_data.data_sources.data_services.settings;

import android.content.Context;

import app.contract.AppSettingsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc.SpringAppSettingsFetcher;
import com.galterix.news_server_data.models.DefaultAppSettings;

/**
 * Settings source backed by SpringAppSettingsFetcher. Interval handling and caching go through the
 * shared helper.
 */
public final class SpringSettingsSource implements AppSettingsDataService {

    public static final SpringSettingsSource INSTANCE = new SpringSettingsSource();

    private SpringSettingsSource() {
    }

    @Override
    public void setRefreshInterval(Context context,
                                   long interval) {
        // Passing this keys the stored interval to this source instance.
        AppSettingsDataService.DefaultImpls.setRefreshInterval(this, context, interval);
    }

    @Override
    public long getRefreshInterval(Context context) {
        return AppSettingsDataService.DefaultImpls.getRefreshInterval(this, context);
    }

    @Override
    public DefaultAppSettings getDefaultAppSettings(Context context) {
        return AppSettingsDataService.DefaultImpls.getDefaultAppSettings(this, context);
    }

    @Override
    public long getLastFetchTime(Context context) {
        // Context is unused; the update time is fetched from the server each call.
        return SpringAppSettingsFetcher.INSTANCE.fetchUpdateTime();
    }

    @Override
    public DefaultAppSettings loadAppSettings(Context context) {
        return SpringAppSettingsFetcher.INSTANCE.fetchAppSettings();
    }

    public boolean isRemoteEnabled() {
        // Not an interface method. Reports only current server reachability.
        return SpringAppSettingsFetcher.INSTANCE.isServerReachable();
    }
}
