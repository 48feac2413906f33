package app.facade

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The data layer's tests start the app as ActivityMain does: the test host, then off the main
 * thread the data services and the settings refresh, before any repository is built.
 */
internal fun startApp(data: String = TestHost.sample): Application {
    val app = TestHost.start(data)
    TestHost.offMain {
        StorageFacade.ensureInitialized()
        StorageFacade.getPageStore(app).refreshIfNeeded(app)
    }
    return app
}

/** The sample data with [edit] applied to its JSON tree. */
internal fun sampleWith(edit: (JsonObject) -> Unit): String =
    JsonParser.parseString(TestHost.sample).asJsonObject.also(edit).toString()

internal fun JsonObject.node(vararg path: String): JsonObject = path.fold(this) { node, key -> node.getAsJsonObject(key) }

/** Observes on the main thread until a value satisfies [done]; returns the last value. */
internal fun <T> LiveData<T>.awaitValue(done: (T) -> Boolean): T? {
    var value: T? = null
    val observer = Observer<T> { value = it }
    observeForever(observer)
    ScreenText.runUntil(10000) { value?.let(done) == true }
    removeObserver(observer)
    return value
}
