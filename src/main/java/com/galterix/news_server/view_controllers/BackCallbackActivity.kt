/*
 * Intercepts the back button with a stack of pending callbacks: requestConfirmation stores a
 * callback under a fresh random UUID and returns that id, onMessage drops the entry for an id, and
 * each back press consumes the newest entry instead of leaving.
 */
package com.galterix.news_server.view_controllers

import androidx.appcompat.app.AppCompatActivity
import app.image.ThreadGuard
import java.util.UUID

abstract class BackCallbackActivity : AppCompatActivity(),MessageCallback {
    private val callbacks = mutableMapOf<String, ()->Unit>()
    private val callbackOrder = mutableListOf<String>()

    override fun onMessage(messageId: String) {
        ThreadGuard.assertOnMainThread()

        if (callbacks[messageId] != null) {
            callbackOrder.remove(messageId)
            callbacks.remove(messageId)
        }
    }

    override fun requestConfirmation(callback: () -> Unit): String {
        ThreadGuard.assertOnMainThread()

        val messageId = UUID.randomUUID().toString()

        callbacks[messageId] = callback
        callbackOrder.add(messageId)
        return messageId
    }

    override fun onBackPressed() {
        if (callbackOrder.isNotEmpty()) {
            // Last in, first out: with A then B registered, one press runs B, the next A, and the
            // third reaches super.
            val id = callbackOrder.last()

            callbacks[id]!!()

            callbackOrder.remove(id)
            callbacks.remove(id)
        }
        else {
            super.onBackPressed()
        }
    }
}
