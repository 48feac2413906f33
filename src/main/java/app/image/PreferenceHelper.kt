/*
 * Reads and writes long values in one private preferences file named after this class's full name.
 */
package app.image

import android.content.Context
import android.content.SharedPreferences

/**
 * Values kept in the app's shared preferences.
 */
object PreferenceHelper {

    /**
     * The kind of value read, with its default when the key holds nothing.
     */
    enum class Defaults {
        DEFAULT_LONG
    }

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PreferenceHelper::class.java.name, Context.MODE_PRIVATE)

    fun get(context: Context, default: Defaults, key: String): Any = when (default) {
        // A missing key reads as 0. The result is typed Any, so callers cast it to Long.
        Defaults.DEFAULT_LONG -> preferences(context).getLong(key, 0L)
    }

    fun put(context: Context, value: Long, key: String) {
        // apply writes to disk in the background, and a following get sees the new value at once.
        preferences(context).edit().putLong(key, value).apply()
    }
}
