/*
 * Throws app exceptions when a thread or readiness precondition fails, finding the main thread by
 * comparing the current thread with the main Looper's thread.
 */
package app.image

import android.os.Looper
import app.exception.EmptyDataException
import app.exception.InvalidStateException
import app.exception.TimeoutException

object ThreadGuard {
    private fun checkReady() {
        val dialogState = NoNetworkDialogHelper.state
        if (!dialogState.isReady()) {
            throw EmptyDataException()
        }
    }

    private fun assertOffMainThread() {
        val mainLooperThread = Looper.getMainLooper().getThread()
        if (Thread.currentThread() == mainLooperThread) {
            throw TimeoutException()
        }
    }

    fun checkNotOnMain() {
        assertOffMainThread()
    }

    fun verifyNotOnMain() {
        assertOffMainThread()
    }

    fun checkReadyOffMain() {
        // Readiness is checked first, so a not-ready state raises EmptyDataException even when
        // called on the main thread.
        checkReady()
        assertOffMainThread()
    }

    /**
     * Throws InvalidStateException from any thread except the main one.
     */
    fun assertOnMainThread() {
        val mainLooperThread = Looper.getMainLooper().getThread()
        if (Thread.currentThread() != mainLooperThread) {
            throw InvalidStateException()
        }
    }
}
