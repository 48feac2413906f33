/*
 * Helpers shared by StartScreen and the tests. runUntil drives Robolectric's main looper in 50 ms
 * steps, sleeping briefly between them so other threads can post their results. of walks the
 * visible view trees of an activity and of a dialog showing on top of it, collecting TextView
 * texts.
 */
package com.galterix.news_server.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The host's part that the start and the tests share: runs the main looper while the app's
 * background work goes on, and reads what the screen shows.
 */
object ScreenText {

    /** Runs the main looper until [done] holds or [timeoutMillis] pass; returns [done]'s last answer. */
    fun runUntil(timeoutMillis: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 50 ms and runs the tasks that fall due in that time,
            // delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            // A real pause that gives worker threads time to finish before the next check.
            Thread.sleep(20)
        }
        // One last check after the time is up.
        return done()
    }

    /** The texts of the shown views of the activity and of a dialog on top of it, in tree order. */
    fun of(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        // Only the latest dialog is read, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, texts) }
        return texts
    }

    fun dialogShown(): Boolean = ShadowDialog.getLatestDialog()?.isShowing == true

    private fun collect(view: View, texts: MutableList<String>) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        }
    }
}
