/*
 * Setup shared by the tests. start loads the data into StandInData, collects RxJava errors that no
 * handler took, starts Picasso's provider and FirebaseApp, clears the database and resets the
 * snackbar singleton. startServices adds the data-service initialization and settings refresh that
 * ActivityMain performs first. offMain runs a block on a new thread and returns its result or
 * rethrows its exception, and almost every test calls it for database work.
 */
package com.galterix.news_server.start

import android.app.Application
import app.facade.StorageFacade
import app.image.NoNetworkDialogHelper
import com.galterix.news_server_data.database.NewsServerDatabase
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.StandInData
import java.io.File
import java.util.Collections

/**
 * The host's part for the tests, as the start does it: the stand-ins seeded from data (the shipped
 * sample by default), the providers that Robolectric does not start, and an empty database, since
 * Robolectric keeps the app's (and libraries') singletons between the tests of one run.
 */
object TestHost {

    /**
     * Read once per run, the first time it is used, from a path relative to the working directory.
     */
    val sample: String by lazy { File("stubs/sample-data.json").readText() }

    /** Errors that no handler of the app's streams took; on a device each one ends the app. */
    val unhandledErrors: MutableList<Throwable> = Collections.synchronizedList(mutableListOf())

    fun start(data: String = sample): Application {
        StandInData.load(data)
        // The list is cleared before the handler is installed, so it only holds errors from the
        // current test.
        unhandledErrors.clear()
        RxJavaPlugins.setErrorHandler { unhandledErrors.add(it) }
        val application = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        FirebaseApp.initializeApp(application)
        NoNetworkDialogHelper.state.init(application)
        // Room does not allow clearAllTables on the main thread, so it runs through offMain.
        offMain { NewsServerDatabase.getInstance(application).clearAllTables() }
        // The snackbar queue is static too: a snackbar of an earlier test whose timeout the
        // looper's reset dropped would keep the next one from showing.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        return application
    }

    /**
     * [start], then what ActivityMain does before its first screen: off the main thread the data
     * services and the settings refresh, before any repository is built.
     */
    fun startServices(data: String = sample): Application {
        val app = start(data)
        offMain {
            StorageFacade.ensureInitialized()
            // The settings refresh runs after ensureInitialized, as ActivityMain does it.
            StorageFacade.createSettingsRepository(app).refreshIfNeeded(app)
        }
        return app
    }

    /** The sample data with [edit] applied to its JSON tree. */
    fun sampleWith(edit: (JsonObject) -> Unit): String =
        JsonParser.parseString(sample).asJsonObject.also(edit).toString()

    /** Runs [work] on another thread, as the app does its data work, and returns its result. */
    fun <T> offMain(work: () -> T): T {
        var result: Result<T>? = null
        // runCatching keeps a thrown exception so that getOrThrow can rethrow it on the calling
        // thread.
        val thread = Thread { result = runCatching(work) }
        thread.start()
        thread.join()
        // The thread has finished after join, so result has been set by the time it is read.
        return result!!.getOrThrow()
    }
}
