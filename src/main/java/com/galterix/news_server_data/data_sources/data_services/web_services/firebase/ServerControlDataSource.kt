/*
 * Turns the asynchronous Realtime Database read and write calls into blocking calls that return a
 * plain Boolean. isEnabled and write each register one callback, then wait on a one-count latch
 * that the callback releases. When the wait times out, the default false is returned. The public
 * methods only choose which of the two child nodes to use.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.galterix.news_server_data.models.ArticleUploaderStatusChangeRequest
import com.galterix.news_server_data.models.NewsPaperParserModeChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The news server's parser mode and article uploader status in the Realtime Database: the last
 * change request for each is kept under server_control/parser_mode and
 * server_control/article_uploader_status, and its `enable` flag is the current state. Each call
 * blocks for up to 30 s.
 */
object ServerControlDataSource {

    private val parserModeRef = RealtimeDBUtils.serverControlRef.child("parser_mode")
    private val uploaderStatusRef = RealtimeDBUtils.serverControlRef.child("article_uploader_status")

    fun isUploaderEnabled(): Boolean = isEnabled(uploaderStatusRef)

    fun isParserModeEnabled(): Boolean = isEnabled(parserModeRef)

    fun updateParserMode(request: NewsPaperParserModeChangeRequest): Boolean = write(parserModeRef, request)

    fun updateUploaderStatus(request: ArticleUploaderStatusChangeRequest): Boolean = write(uploaderStatusRef, request)

    /**
     * False when the flag is missing, the read is cancelled or no answer comes.
     */
    private fun isEnabled(ref: DatabaseReference): Boolean {
        // Stays false unless onDataChange finds a Boolean, so a stored string or number, for
        // example, also reads as false.
        var enabled = false
        val latch = CountDownLatch(1)
        ref.child("enable").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                enabled = snapshot.value as? Boolean ?: false
                latch.countDown()
            }

            override fun onCancelled(error: DatabaseError) {
                latch.countDown()
            }
        })
        // The result of await is ignored: after 30 s without an answer the method returns the
        // initial false.
        latch.await(30, TimeUnit.SECONDS)
        return enabled
    }

    /**
     * True once the server has stored the request.
     */
    private fun write(ref: DatabaseReference, request: Any): Boolean {
        var written = false
        val latch = CountDownLatch(1)
        // The completion listener gets a null error only when the write reached the server, and
        // only then does written become true.
        ref.setValue(request) { error, _ ->
            written = error == null
            latch.countDown()
        }
        latch.await(30, TimeUnit.SECONDS)
        return written
    }
}
