/*
 * Starts TestHost with the default sample and expects AppVersionFacade, read off the main thread,
 * to report versionCode 2.
 */
package app.facade

import com.galterix.news_server.start.TestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppVersionFacadeTest {

    @Test
    fun getAppVersionReturnsTheHighestSeededVersion() {
        TestHost.start()

        assertEquals(2, TestHost.offMain { AppVersionFacade.INSTANCE.appVersion }.versionCode)
    }
}
