/*
 * Helpers shared by the app.facade tests: a JSON path walk and a blocking wait on LiveData.
 */
package app.facade

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galterix.news_server.start.ScreenText
import com.google.gson.JsonObject

/**
 * node("a", "b") is getAsJsonObject("a").getAsJsonObject("b"); with no keys, the receiver itself
 * comes back.
 */
internal fun JsonObject.node(vararg path: String): JsonObject = path.fold(this) { node, key -> node.getAsJsonObject(key) }

/** Observes on the main thread until a value satisfies [done]; returns the last value. */
internal fun <T> LiveData<T>.awaitValue(done: (T) -> Boolean): T? {
    var value: T? = null
    val observer = Observer<T> { value = it }
    observeForever(observer)
    // If done never holds within the 10000 limit, the last value seen, possibly null, is still
    // returned.
    ScreenText.runUntil(10000) { value?.let(done) == true }
    removeObserver(observer)
    return value
}
