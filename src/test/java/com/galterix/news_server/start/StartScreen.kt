/*
 * A runnable entry point. main sets the data path, turns off preinstrumented jars, runs this class
 * through JUnitCore, prints any failures and exits with 0 or 1. The test loads StandInData from
 * the file, sets up the Picasso provider and FirebaseApp, and builds ActivityMain as visible. It
 * then waits for list rows or a dialog, gives the rows three more seconds and prints the screen's
 * texts.
 */
package com.galterix.news_server.start

import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
import com.galterix.news_server.view_controllers.ActivityMain
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import java.io.File
import kotlin.system.exitProcess

/**
 * The start: launches the start activity under Robolectric (the app's host here), with the
 * stand-ins seeded from the JSON data file named by the system property `start.data`, runs the
 * main looper until the home screen has loaded (or a dialog shows), and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreen {

    @Test
    fun start() {
        // Setting start.log to "true" sends Robolectric's log to standard output.
        if (System.getProperty("start.log") == "true") org.robolectric.shadows.ShadowLog.stream = System.out
        // Without the property, the path is resolved against the working directory.
        StandInData.load(File(System.getProperty("start.data") ?: "stubs/sample-data.json"))
        // Set up before the activity is built, because Robolectric does not start content
        // providers on its own.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        com.google.firebase.FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()
        val holder = activity.findViewById<android.view.ViewGroup>(R.id.main_fragment_holder)
        // Without settings in the Realtime Database the app waits 30 s for them before it says so.
        ScreenText.runUntil(60000) {
            // Stops on a dialog, or on the first RecyclerView under the fragment holder that has
            // at least one child.
            ScreenText.dialogShown() || findList(holder)?.let { it.childCount > 0 } == true
        }
        // Lets the rows' own loads (latest articles) settle before the screen is read.
        ScreenText.runUntil(3000) { false }
        ScreenText.of(activity).forEach { println(it) }
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if there is
     * none.
     */
    private fun findList(view: android.view.View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence()
            .mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // A first argument, if given, replaces the data path.
            args.firstOrNull()?.let { System.setProperty("start.data", it) }
            // Set before JUnitCore runs so that Robolectric reads it for this run.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore().run(StartScreen::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
