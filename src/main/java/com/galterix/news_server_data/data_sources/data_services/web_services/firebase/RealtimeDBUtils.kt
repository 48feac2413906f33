/*
 * Hands out references to the Realtime Database nodes the app uses, each a top-level path in the
 * default database. The val references are built once, when the object is first touched, so the
 * default Firebase app must be set up before any member is read. The three functions at the end
 * resolve their node on every call instead.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * The Realtime Database nodes that the app reads and writes.
 */
object RealtimeDBUtils {

    /**
     * getReference takes a slash-separated path from the root, so a single name such as
     * app_settings gives a direct child of the root.
     */
    private fun node(path: String): DatabaseReference = FirebaseDatabase.getInstance().getReference(path)

    /** The app settings (countries, languages, newspapers, pages, news_categories, update_time). */
    val mAppSettingsReference = node("app_settings")

    /** One child per released version, each with its versionCode. */
    val appVersionDetailsRef = node("app_version_details")

    /** Articles by page id, then by article id. */
    val mArticleDataRootReference = node("article_data")

    /** Per news category id, entries of articleId and pageId ordered by publicationTimeRTDB. */
    val mArticleInfoByCategoryRootReference = node("article_info_by_category")

    /** Requests for a notification about an article, one pushed child per request. */
    val mFcmNotificationReference = node("fcm_notification_requests")

    /** Per user id: favourites_enabled, update_time and favourites (by page id). */
    val userSettingsRootRef = node("user_settings")

    /** The news server's parser_mode and article_uploader_status flags. */
    val serverControlRef = node("server_control")

    /** Comments by article id, then user id, then comment id. */
    fun articleCommentsRootRef() = node("article_comments")

    /** The search keywords as child keys. */
    fun searchKeysRef() = node("search_keys")

    /** Per search keyword, the matching articles by article id (pageId, publicationTs). */
    fun searchResultsRef() = node("search_results")
}
