/*
 * Drives ActivityAdmin's two buttons. After each click the test waits for the report text on
 * screen, answers the dialog positively and checks SettingsFacade off the main thread. With the
 * parser on and the uploader off at the start, the first presses turn the parser off and the
 * uploader on. Each button leaves the other switch as it was.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import app.facade.SettingsFacade
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityAdminTest {

    /**
     * Clicks the button and waits, up to runUntil's default of 20 s, for the report text in the
     * activity or in the dialog on top of it, then answers with positive = true.
     */
    private fun press(activity: ActivityAdmin, button: Int, report: String) {
        activity.findViewById<View>(button).performClick()
        // The report is the assertion message, so a failure names the text that never appeared.
        assertTrue(report, ScreenText.runUntil { ScreenText.of(activity).contains(report) })
        ScreenActions.answer(positive = true)
    }

    @Test
    fun parserModeButtonTogglesTheServersParserModeAndReportsIt() {
        TestHost.start()
        val activity = Robolectric.buildActivity(ActivityAdmin::class.java).setup().visible().get()

        press(activity, R.id.np_parser_mode_change_request_button, "Parser mode turned off.")
        assertFalse(TestHost.offMain { SettingsFacade.INSTANCE.isParserEnabled() })
        press(activity, R.id.np_parser_mode_change_request_button, "Parser mode turned on.")
        assertTrue(TestHost.offMain { SettingsFacade.INSTANCE.isParserEnabled() })
        // Toggling the parser leaves the uploader switch off.
        assertFalse(TestHost.offMain { SettingsFacade.INSTANCE.isUploaderEnabled() })
    }

    @Test
    fun uploaderButtonTogglesTheArticleUploaderStatusAndReportsIt() {
        TestHost.start()
        val activity = Robolectric.buildActivity(ActivityAdmin::class.java).setup().visible().get()

        press(activity, R.id.article_uploader_status_change_request_button, "Article uploader turned on.")
        assertTrue(TestHost.offMain { SettingsFacade.INSTANCE.isUploaderEnabled() })
        // Turning the uploader on leaves the parser switch on.
        assertTrue(TestHost.offMain { SettingsFacade.INSTANCE.isParserEnabled() })
        press(activity, R.id.article_uploader_status_change_request_button, "Article uploader turned off.")
        assertFalse(TestHost.offMain { SettingsFacade.INSTANCE.isUploaderEnabled() })
    }
}
