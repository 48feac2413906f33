/*
 * Picks which backend serves app settings and which serves news, then hands out the chosen
 * singletons. initializeServices must return true before getAppSettingsService or
 * getNewsDataService can be used, because both throw IllegalStateException until then. The
 * user-settings source is fixed to the realtime DB and is created lazily on first request. The
 * selection prefers Spring when favourites are ready and enabled, then Firestore, but nothing is
 * applied unless ConfigSettingsSource reports remote enabled.
 */
package app.contract

import app.image.DebugLog
import com.galterix.news_server_data.data_sources.data_services.comments.ArticleCommentSource
import com.galterix.news_server_data.data_sources.data_services.news_data.FirestoreNewsDataService
import com.galterix.news_server_data.data_sources.data_services.news_data.FirebaseNewsDataService
import com.galterix.news_server_data.data_sources.data_services.news_data.SpringMvcNewsDataService
import com.galterix.news_server_data.data_sources.data_services.auth.FirebaseLoginService
import com.galterix.news_server_data.data_sources.data_services.settings.ConfigSettingsSource
import com.galterix.news_server_data.data_sources.data_services.settings.FirebaseSettingsSource
import com.galterix.news_server_data.data_sources.data_services.settings.SpringSettingsSource

object DataServiceProvider {

    /**
     * Both options stay unset until initializeServices assigns them, and a call that returns false
     * may still leave them changed.
     */
    private lateinit var newsDataServiceOption: BackendKind
    private lateinit var appSettingServiceOption: DataSourceType
    private val userSettingServiceOption = StorageKind.FIREBASE_REAL_TIME_DB

    private lateinit var appSettingsDataService: AppSettingsDataService
    private lateinit var userSettingsDataService: FavouriteSource
    private lateinit var newsDataService: NewsDataService

    private fun applyAppSettingsService(){
        appSettingsDataService = when(appSettingServiceOption){
            DataSourceType.SPRING_MVC_REST_SERVICE -> SpringSettingsSource.INSTANCE
            DataSourceType.FIREBASE_REAL_TIME_DB -> ConfigSettingsSource.INSTANCE
        }
    }

    private fun applyNewsDataService(){
        newsDataService = when(newsDataServiceOption){
            BackendKind.SPRING_MVC_REST_SERVICE -> SpringMvcNewsDataService.instance
            BackendKind.CLOUD_FIRE_STORE -> FirestoreNewsDataService.instance
            BackendKind.FIREBASE_REAL_TIME_DB -> FirebaseNewsDataService.instance
        }
    }

    private fun applyUserSettingsService(){
        userSettingsDataService = when(userSettingServiceOption){
            StorageKind.FIREBASE_REAL_TIME_DB -> FirebaseLoginService
        }
    }

    /**
     * This throws until a successful initializeServices has run. After that, it keeps returning
     * the applied service until a later successful call replaces it.
     */
    fun getAppSettingsService(): AppSettingsDataService {
        if (!::appSettingsDataService.isInitialized){
            throw IllegalStateException()
        }
        return appSettingsDataService
    }

    /**
     * A new ArticleCommentSource is created on every call, unlike the cached services.
     */
    fun getCommentService():CommentSource{
        return ArticleCommentSource()
    }

    fun getNewsDataService(): NewsDataService {
        if (!::newsDataService.isInitialized){
            throw IllegalStateException()
        }
        return newsDataService
    }

    /**
     * This is built on demand, so it works before initializeServices, which calls it to test
     * favourites.
     */
    fun getUserSettingsService(): FavouriteSource {
        if (!::userSettingsDataService.isInitialized){
            applyUserSettingsService()
        }
        return userSettingsDataService
    }

    fun initializeServices():Boolean{

        // When set, Spring or Firestore has already chosen the news backend, so the realtime-DB
        // fallback below must not override it.
        var remoteAppSettingsAvilable = false

        if (getUserSettingsService().isReady()
            && getUserSettingsService().isFavouritesEnabled()
            && SpringSettingsSource.INSTANCE.isRemoteEnabled()){

            appSettingServiceOption = DataSourceType.SPRING_MVC_REST_SERVICE
            newsDataServiceOption = BackendKind.SPRING_MVC_REST_SERVICE

            remoteAppSettingsAvilable = true

        }else{
            // This path sets only the news option, so on a first call appSettingServiceOption is
            // still unset here and is filled in below.
            if (FirebaseSettingsSource.INSTANCE.isRemoteEnabled()){
                newsDataServiceOption = BackendKind.CLOUD_FIRE_STORE
                remoteAppSettingsAvilable = true
            }

        }

        // Without realtime config the method returns false and applies nothing, even though
        // options chosen above remain stored. For example, Firestore enabled and config enabled
        // gives news from Firestore and settings from the realtime DB, while neither remote option
        // enabled gives both from the realtime DB.
        if (ConfigSettingsSource.INSTANCE.isRemoteEnabled()){

            if (!remoteAppSettingsAvilable){
                appSettingServiceOption = DataSourceType.FIREBASE_REAL_TIME_DB
                newsDataServiceOption = BackendKind.FIREBASE_REAL_TIME_DB
            }

            // The Firestore branch sets only the news option, so settings come from the realtime
            // DB unless Spring serves news (an earlier call may have chosen Spring).
            if (newsDataServiceOption != BackendKind.SPRING_MVC_REST_SERVICE){
                appSettingServiceOption = DataSourceType.FIREBASE_REAL_TIME_DB
            }

            // Both options are assigned by this point on every path: the Spring branch sets both,
            // and otherwise the settings option is set on one of the two lines above.
            DebugLog.log("appSettingServiceOption:"+ appSettingServiceOption.name, DataServiceProvider::class.java)
            DebugLog.log("newsDataServiceOption:"+ newsDataServiceOption.name, DataServiceProvider::class.java)
            DebugLog.log("userSettingServiceOption:"+ userSettingServiceOption.name, DataServiceProvider::class.java)

            // The getters switch to the new selection only here, after both options are final.
            applyAppSettingsService()
            applyNewsDataService()

            return true
        }else{
            return false
        }
    }
}
