/*
 * Wraps the Retrofit calls of SpringMVCWebService in synchronous calls that either return the
 * decoded body or throw. Every call builds a new service through webService(), so the base URL
 * setting is read afresh each time.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc

import app.exception.ConnectionException
import app.exception.RemoteServiceException
import com.galterix.news_server_data.models.DefaultAppSettings
import retrofit2.Call
import java.io.IOException

/**
 * The app settings from the Spring MVC REST server. Each call blocks until the server answers.
 */
object SpringAppSettingsFetcher {

    private fun webService() = SpringMVCWebService.getRetrofit().create(SpringMVCWebService::class.java)

    /**
     * A failed connection becomes ConnectionException, an unsuccessful or empty answer
     * RemoteServiceException.
     */
    private fun <T> Call<T>.answer(): T {
        val response = try {
            execute()
        } catch (e: IOException) {
            throw ConnectionException(e)
        }
        // For example, an HTTP 500 answer and a 200 answer whose body decodes to null both end in
        // RemoteServiceException.
        return (if (response.isSuccessful) response.body() else null) ?: throw RemoteServiceException()
    }

    fun fetchUpdateTime(): Long = webService().getUpdateTime().answer()

    fun fetchAppSettings(): DefaultAppSettings = webService().getAppSettings().answer()

    fun isServerReachable(): Boolean {
        return try {
            // Any exception counts as unreachable, including RemoteServiceException, so a server
            // that answers with an error status also gives false.
            fetchUpdateTime()
            true
        } catch (e: Exception) {
            false
        }
    }
}
