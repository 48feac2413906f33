/*
 * Sends debug messages to Logcat under a tag built from a fixed prefix and the class's simple
 * name.
 */
package app.image

import android.content.Context
import android.util.Log

object DebugLog {

    fun <T> log(s: String,
                c: Class<T>,
                context: Context? = null) {

        val maxLength = 19

        val length = c.getSimpleName().length
        // A 25-character name keeps only its first 19 characters, while shorter names stay whole.
        if (length > maxLength) {
            Log.d("NS>>" + c.getSimpleName().substring(0, maxLength), s)
        }
        else {
            Log.d("NS>>" + c.getSimpleName().substring(0, length), s)
        }
    }

    fun logError(e: Throwable) {
        return
    }
}
