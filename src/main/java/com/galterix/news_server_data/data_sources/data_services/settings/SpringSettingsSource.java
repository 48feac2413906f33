/*
 * Settings service backed by the Spring MVC fetcher: getRemoteUpdateTime, loadAppSettings and
 * isRemoteEnabled each make one call to SpringAppSettingsFetcher. Stored update time and default
 * settings are handed to the interface helper together with this instance. No state is held here,
 * so every result depends only on the fetcher and the helper.
 */
package com.galterix.news_server_data.data_sources.data_services.settings;

import android.content.Context;

import app.contract.AppSettingsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc.SpringAppSettingsFetcher;
import com.galterix.news_server_data.models.DefaultAppSettings;

/**
 * Settings source backed by SpringAppSettingsFetcher. The update time and caching go through the
 * shared helper.
 */
public final class SpringSettingsSource implements AppSettingsDataService {

    /**
     * Single shared instance; the private constructor prevents any other instances.
     */
    public static final SpringSettingsSource INSTANCE = new SpringSettingsSource();

    private SpringSettingsSource() {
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
        // Context is ignored; the time comes from the remote fetcher.
        return SpringAppSettingsFetcher.INSTANCE.fetchUpdateTime();
    }

    @Override
    public DefaultAppSettings loadAppSettings(Context context) {
        return SpringAppSettingsFetcher.INSTANCE.fetchAppSettings();
    }

    public boolean isRemoteEnabled() {
        // Reports the fetcher's server reachability check as is.
        return SpringAppSettingsFetcher.INSTANCE.isServerReachable();
    }
}
