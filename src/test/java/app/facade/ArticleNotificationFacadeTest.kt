/*
 * Starts TestHost, sends a notification for art_101 with a token, then reads
 * fcm_notification_requests from RealtimeStore. It expects exactly one request carrying both
 * values.
 */
package app.facade

import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Article
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.RealtimeStore

@RunWith(RobolectricTestRunner::class)
class ArticleNotificationFacadeTest {

    @Test
    fun sendNotificationWritesItsRequest() {
        TestHost.start()

        assertTrue(TestHost.offMain { ArticleNotificationFacade.INSTANCE.sendNotification(Article("art_101", "page_1"), "token-1") })

        // The child keys are dropped and only the values checked, so the test does not depend on
        // how requests are keyed.
        val requests = RealtimeStore.read(listOf("fcm_notification_requests")).asJsonObject.entrySet().map { it.value.asJsonObject }
        assertEquals(1, requests.size)
        assertEquals("art_101", requests[0].get("articleId").asString)
        assertEquals("token-1", requests[0].get("authToken").asString)
    }
}
