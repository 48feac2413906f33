/*
 * Subscribes the device to Firebase Cloud Messaging topics and logs incoming messages and token
 * refreshes without acting on them. initSubscriptions joins a fixed broadcast topic and then one
 * topic per favourite page marked subscribed, using the page id as the topic name.
 * unsubscribeFavouritePages undoes only the per-page part and leaves the broadcast topic joined.
 * Both store-walking methods begin with ThreadGuard checks before reading the favourite store.
 */
package com.galterix.news_server.fcm

import android.content.Context
import app.facade.StorageFacade
import app.image.ThreadGuard
import com.galterix.news_server.utils.AppLogger
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NewsServerFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Only the sender is logged; the payload is not read or shown.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogger.log(this, "From: ${remoteMessage.from}")
    }

    /**
     * The new token is only logged here, not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
        AppLogger.log(this, "Refreshed token: $token")
    }

    companion object {

        /**
         * The broadcast topic is joined before the favourite pages, and neither step waits for its
         * task to finish.
         */
        fun initSubscriptions(context: Context) {
            ThreadGuard.checkReadyOffMain()

            subscribeToTopic("article_broadcast")

            subscribeFavouritePages(context)
        }

        /**
         * Returns the pending Task so a caller can attach listeners; the log line is written
         * before the request is made.
         */
        fun unsubscribeFromTopic(topicName: String): Task<Void> {
            AppLogger.log(this, "unSubscribeFromTopic: ${topicName}")
            return FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName)
        }

        /**
         * Pages whose subscribed flag is false are skipped, and the returned tasks are dropped, so
         * this returns before any subscription completes.
         */
        fun subscribeFavouritePages(context: Context) {
            ThreadGuard.checkNotOnMain()
            StorageFacade.getFavouriteStore(context).getAll()
                .filter { it.subscribed }.asSequence()
                .forEach {
                    subscribeToTopic(it.pageId)
                }
        }

        fun unsubscribeFavouritePages(context: Context) {
            ThreadGuard.checkNotOnMain()
            StorageFacade.getFavouriteStore(context).getAll()
                .filter { it.subscribed }.asSequence()
                .forEach {
                    unsubscribeFromTopic(it.pageId)
                }
        }

        fun subscribeToTopic(topicName: String): Task<Void> {
            AppLogger.log(this, "subscribeToTopic: ${topicName}")
            return FirebaseMessaging.getInstance().subscribeToTopic(topicName)
        }
    }
}
