/*
 * Narrows DefaultAppSettings to active newspapers and their active top-level pages. It also keeps
 * a settings update timestamp in preferences under one fixed key. Newspapers must be filtered
 * before pages.
 */
package com.galterix.news_server_data.data_sources.data_services.settings

import android.content.Context

import app.image.PreferenceHelper

import com.galterix.news_server_data.models.DefaultAppSettings

internal object AppSettingsHelper {

    private val timeStampSpKey = "com.galterix.news_server_data.data_sources.data_services.app_settings_data_service_impls.AppSettingsDataServiceUtils.APP_SETTINGS_UPDATE_TIME_STAMP_SP_KEY"

    /**
     * Changes the passed object in place and returns that same instance.
     */
    fun filterActiveSettings(settings: DefaultAppSettings):DefaultAppSettings{

        // Throws a NullPointerException if newspapers is null.
        settings.newspapers = HashMap(settings
            .newspapers!!
            .filter {
                it.value.active
            })

        // Uses the already filtered newspaper keys. An active top-level page whose newspaper is
        // inactive is therefore dropped.
        settings.pages = HashMap(settings
            .pages!!
            .filter { entry ->
                settings
                    .newspapers!!
                    .keys
                    .contains(entry.value.newspaperId!!) && entry.value.topLevelPage && entry.value.active
            })
        return settings
    }

    fun getUpdateTimeStamp(context: Context): Long {
        // DEFAULT_LONG is passed as the fallback, and the result is cast to Long.
        return PreferenceHelper.get(context, PreferenceHelper.Defaults.DEFAULT_LONG,timeStampSpKey) as Long
    }

    fun setUpdateTimeStamp(context: Context,timeStamp:Long){
        PreferenceHelper.put(context,timeStamp,timeStampSpKey)
    }

}
