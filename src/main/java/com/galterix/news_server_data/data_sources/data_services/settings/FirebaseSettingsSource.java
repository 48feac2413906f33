package com.galterix.news_server_data.data_sources.data_services.settings;

import android.content.Context;

import app.contract.AppSettingsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.AppSettingsFetcher;
import com.galterix.news_server_data.models.DefaultAppSettings;

/**
 * Settings source backed by AppSettingsFetcher. The interval and cached settings go through the
 * shared helper with this instance.
 */
public final class FirebaseSettingsSource implements AppSettingsDataService {

    public static final FirebaseSettingsSource INSTANCE = new FirebaseSettingsSource();

    private FirebaseSettingsSource() {
    }

    @Override
    public void setRefreshInterval(Context context,
                                   long interval) {
        // Passing this ties the stored interval to this source rather than to the other settings
        // sources.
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
        // Context is unused; the time comes from the remote fetcher on every call.
        return AppSettingsFetcher.INSTANCE.fetchUpdateTime();
    }

    @Override
    public DefaultAppSettings loadAppSettings(Context context) {
        return AppSettingsFetcher.INSTANCE.fetchAppSettings();
    }

    public boolean isRemoteEnabled() {
        // Not part of the interface. It reports only whether the server can be reached now.
        return AppSettingsFetcher.INSTANCE.isServerReachable();
    }
}
