/*
 * Passes a message to DebugLog together with the sender's runtime class.
 */
package com.galterix.news_server.utils

import app.image.DebugLog

/**
 * Logs a message under the class name of the object that sends it.
 */
object AppLogger {
    fun log(source: Any, message: String) {
        DebugLog.log(message, source.javaClass)
    }
}
