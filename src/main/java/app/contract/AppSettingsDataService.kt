/*
 * Defines the contract for app-settings sources: implementers supply loadAppSettings and
 * getRemoteUpdateTime, while the default methods store and read the update timestamp through
 * AppSettingsHelper and pass loaded settings through filterActiveSettings.
 */
package app.contract

import android.content.Context
import com.galterix.news_server_data.data_sources.data_services.settings.AppSettingsHelper
import com.galterix.news_server_data.models.DefaultAppSettings

interface AppSettingsDataService {

    fun loadAppSettings(context: Context):DefaultAppSettings
    /**
     * Stored through setUpdateTimeStamp and read back by getStoredUpdateTime.
     */
    fun setStoredUpdateTime(context: Context, updateTime:Long){
        AppSettingsHelper.setUpdateTimeStamp(context,updateTime)
    }
    fun getStoredUpdateTime(context: Context):Long = AppSettingsHelper.getUpdateTimeStamp(context)
    fun getDefaultAppSettings(context: Context):DefaultAppSettings{
        val loadAppSettings = loadAppSettings(context)
        // The return value of filterActiveSettings is ignored, and the same instance from
        // loadAppSettings is returned.
        AppSettingsHelper.filterActiveSettings(loadAppSettings)
        return loadAppSettings
    }
    fun getRemoteUpdateTime(context: Context):Long
}
