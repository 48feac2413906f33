/*
 * Reads and flips two server switches through SettingsFacade.INSTANCE. The sample starts with the
 * parser on and the uploader off. Each setter returns true, and the getters then report the new
 * values.
 */
package app.facade

import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.ArticleUploaderStatusChangeRequest
import com.galterix.news_server_data.models.NewsPaperParserModeChangeRequest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsFacadeTest {

    @Test
    fun parserModeAndUploaderStatusAreReadAndChanged() {
        TestHost.start()
        val settings = SettingsFacade.INSTANCE

        TestHost.offMain {
            assertTrue(settings.isParserEnabled)
            assertFalse(settings.isUploaderEnabled)

            // A request built with false turns the parser off.
            assertTrue(settings.setParserMode(NewsPaperParserModeChangeRequest(false)))
            assertTrue(settings.setUploaderStatus(ArticleUploaderStatusChangeRequest(true)))

            assertFalse(settings.isParserEnabled)
            assertTrue(settings.isUploaderEnabled)
        }
    }
}
