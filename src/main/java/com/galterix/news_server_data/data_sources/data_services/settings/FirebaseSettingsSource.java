/*
 * Implements the settings service against AppSettingsFetcher: the remote update time, the full
 * settings and reachability each come from one fetcher call. The stored time and the defaults go
 * through the interface helper. It has the same shape as the other settings sources and differs
 * only in which fetcher it calls and in using isServerReachable for reachability.
 */
package com.galterix.news_server_data.data_sources.data_services.settings;

import android.content.Context;

import app.contract.AppSettingsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.AppSettingsFetcher;
import com.galterix.news_server_data.models.DefaultAppSettings;

/**
 * Settings source backed by AppSettingsFetcher. The update time and settings go through the
 * shared helper with this instance.
 */
public final class FirebaseSettingsSource implements AppSettingsDataService {

    /**
     * Single shared instance; the private constructor prevents any other instances.
     */
    public static final FirebaseSettingsSource INSTANCE = new FirebaseSettingsSource();

    private FirebaseSettingsSource() {
    }

    @Override
    public void setStoredUpdateTime(Context context,
                                    long updateTime) {
        // The interface's default keeps one stored time for every settings source.
        AppSettingsDataService.DefaultImpls.setStoredUpdateTime(this, context, updateTime);
    }

    @Override
    public long getStoredUpdateTime(Context context) {
        return AppSettingsDataService.DefaultImpls.getStoredUpdateTime(this, context);
    }

    @Override
    public DefaultAppSettings getDefaultAppSettings(Context context) {
        return AppSettingsDataService.DefaultImpls.getDefaultAppSettings(this, context);
    }

    @Override
    public long getRemoteUpdateTime(Context context) {
        // The Context parameter is used by neither remote call.
        return AppSettingsFetcher.INSTANCE.fetchUpdateTime();
    }

    @Override
    public DefaultAppSettings loadAppSettings(Context context) {
        return AppSettingsFetcher.INSTANCE.fetchAppSettings();
    }

    public boolean isRemoteEnabled() {
        // Returns the fetcher's reachability result directly.
        return AppSettingsFetcher.INSTANCE.isServerReachable();
    }
}
