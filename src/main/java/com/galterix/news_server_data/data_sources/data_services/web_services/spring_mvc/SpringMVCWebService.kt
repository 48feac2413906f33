/*
 * Declares the REST endpoints that Retrofit turns into Call objects, plus the Retrofit setup they
 * need. getRetrofit reads the base URL from a system property. It also registers a Gson converter
 * in which every Date field is read from a JSON number of epoch milliseconds.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc

import com.galterix.news_server_data.models.DefaultAppSettings
import com.galterix.news_server_data.models.room_entity.Article
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Date

/**
 * The Spring MVC REST news server. Latest and older articles come newest first, newer ones oldest
 * first, at most count of them, the given article excluded. Times come as epoch milliseconds.
 */
interface SpringMVCWebService {

    @GET("pages/{pageId}/articles/latest")
    fun getLatestArticles(@Path("pageId") pageId: String, @Query("count") count: Int): Call<Articles>

    @GET("pages/{pageId}/articles/{articleId}/before")
    fun getArticlesBeforeGivenArticle(
        @Path("pageId") pageId: String,
        @Path("articleId") articleId: String,
        @Query("count") count: Int
    ): Call<Articles>

    @GET("pages/{pageId}/articles/{articleId}/after")
    fun getArticlesAfterGivenArticle(
        @Path("pageId") pageId: String,
        @Path("articleId") articleId: String,
        @Query("count") count: Int
    ): Call<Articles>

    @GET("app-settings")
    fun getAppSettings(): Call<DefaultAppSettings>

    /** The newest of the settings' update times, in epoch milliseconds. */
    @GET("app-settings/update-time")
    fun getUpdateTime(): Call<Long>

    /**
     * All its parameters have defaults, so Kotlin gives it a no-argument constructor that Gson
     * uses. An answer without an articles field therefore leaves the list empty.
     */
    data class Articles(val articles: List<Article> = emptyList())

    companion object {

        /** The system property that holds the server's base URL; this machine when unset. */
        const val BASE_URL_SETTING = "news_server.spring_mvc_base_url"

        // Builds a new Retrofit on every call. The relative endpoint paths resolve against the
        // base URL, which must therefore end in a slash.
        fun getRetrofit(): Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_SETTING, "http://localhost:8080/"))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
                .create()))
            .build()
    }
}
