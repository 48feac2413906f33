/*
 * Settings service whose remote update time, settings and reachability come from
 * AppSettingsDataSource. The stored update time and the default settings are handed to the
 * interface's DefaultImpls helper, with this instance passed in. The methods share no fields, and
 * the two remote reads ignore their Context argument.
 */
package com.galterix.news_server_data.data_sources.data_services.settings;

import android.content.Context;

import app.contract.AppSettingsDataService;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.AppSettingsDataSource;
import com.galterix.news_server_data.models.DefaultAppSettings;

public final class ConfigSettingsSource implements AppSettingsDataService {

    public static final ConfigSettingsSource INSTANCE = new ConfigSettingsSource();

    private ConfigSettingsSource() {
    }

    @Override
    public void setStoredUpdateTime(Context context, long updateTime) {
        // The interface's default keeps one stored time for every settings source.
        AppSettingsDataService.DefaultImpls.setStoredUpdateTime(this, context, updateTime);
    }

    @Override
    public long getStoredUpdateTime(Context context) {
        return AppSettingsDataService.DefaultImpls.getStoredUpdateTime(this, context);
    }

    @Override
    public DefaultAppSettings getDefaultAppSettings(Context context) {
        // Defaults come from the shared helper rather than from the remote data source.
        return AppSettingsDataService.DefaultImpls.getDefaultAppSettings(this, context);
    }

    @Override
    public long getRemoteUpdateTime(Context context) {
        return AppSettingsDataSource.INSTANCE.fetchUpdateTime();
    }

    @Override
    public DefaultAppSettings loadAppSettings(Context context) {
        return AppSettingsDataSource.INSTANCE.fetchAppSettings();
    }

    public boolean isRemoteEnabled() {
        // Reachability comes from the data source's ping result.
        return AppSettingsDataSource.INSTANCE.ping();
    }
}
