/*
 * Checks the topic subscriptions of the messaging service's companion, as MessagingStore records
 * them. initSubscriptions subscribes to article_broadcast and to each favourite page whose flag is
 * true. unsubscribeFavouritePages drops the page topics but keeps the broadcast one.
 * unsubscribeFromTopic removes a single named topic.
 */
package com.galterix.news_server.fcm

import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.MessagingStore

@RunWith(RobolectricTestRunner::class)
class NewsServerFirebaseMessagingServiceTest {

    @Test
    fun subscribesTheBroadcastAndSubscribedFavouritesAndUnsubscribesThem() {
        val app = TestHost.start()
        val messaging = NewsServerFirebaseMessagingService.Companion

        TestHost.offMain {
            NewsServerDatabase.getInstance(app).getFavouritePageEntryDao().insert(FavouritePageEntry("page_1", true))
            // page_2's flag is false, so it gets no topic.
            NewsServerDatabase.getInstance(app).getFavouritePageEntryDao().insert(FavouritePageEntry("page_2", false))

            messaging.initSubscriptions(app)
            // The order is checked too: the broadcast topic comes before the page topic.
            assertEquals(listOf("article_broadcast", "page_1"), MessagingStore.topics().toList())

            messaging.unsubscribeFavouritePages(app)
            assertEquals(listOf("article_broadcast"), MessagingStore.topics().toList())
            messaging.unsubscribeFromTopic("article_broadcast")
            // Once article_broadcast is removed, no topics remain.
            assertEquals(emptyList<String>(), MessagingStore.topics().toList())
        }
    }
}
