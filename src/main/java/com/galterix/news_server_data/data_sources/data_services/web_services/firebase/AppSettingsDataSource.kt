/*
 * Reads the app settings and the latest update time from the Realtime Database as blocking calls.
 * Each fetch registers a one-shot listener, then holds the calling thread on a private monitor for
 * up to 30 s, until the listener sets answered and notifies. A stored result is returned and a
 * stored error is rethrown. If neither was stored, the call ends in CacheException. ping reuses
 * fetchUpdateTime, so it blocks the same way.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import app.exception.CacheException
import com.galterix.news_server_data.exceptions.SettingsServerException
import com.galterix.news_server_data.models.DefaultAppSettings
import app.image.DebugLog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

object AppSettingsDataSource {

    private val updateTimeNode = RealtimeDBUtils.mAppSettingsReference.child("update_time")

    /**
     * If the node does not exist, onDataChange never notifies. The caller then waits the full 30 s
     * and gets CacheException, because settings is still null.
     */
    fun fetchAppSettings() = let {
        var settings: DefaultAppSettings? = null
        var throwable: Throwable? = null
        var answered = false
        val lock = java.lang.Object()
        RealtimeDBUtils.mAppSettingsReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                throwable = SettingsServerException(error.message)
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    try {
                        // A null value trips the !! and lands in the catch, so the caller sees it
                        // as a CacheException.
                        settings = dataSnapshot.getValue(DefaultAppSettings::class.java)!!
                        synchronized(lock) {
                            answered = true
                            lock.notify()
                        }
                    } catch (e: Exception) {
                        throwable = CacheException(e)
                        synchronized(lock) {
                            answered = true
                            lock.notify()
                        }
                    }
                }
            }
        })
        // Block until the listener answers or the timeout passes
        try {
            synchronized(lock) {
                // The answered check covers a listener that finished before this thread took the
                // lock; without it the wait would last the whole 30 s.
                if (!answered) lock.wait(30000L)
            }
        } catch (e: InterruptedException) {
        }
        // An interrupt ends the wait early, and these checks run on whatever the listener has
        // stored so far.
        if (throwable != null) {
            throw throwable!!
        }
        settings?:throw CacheException()
    }

    fun fetchUpdateTime(): Long {
        var updateTime: Long = 0
        var throwable: Throwable? = null
        var answered = false
        val lock = java.lang.Object()
        updateTimeNode.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                throwable = SettingsServerException(databaseError.message)
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.hasChildren()) {
                    try {
                        // Takes the last child, so children holding 5 then 9 give 9. A value not
                        // stored as Long fails the cast and surfaces as CacheException.
                        updateTime = dataSnapshot.children.last().value as Long
                        synchronized(lock) {
                            answered = true
                            lock.notify()
                        }
                    } catch (e: Exception) {
                        throwable = CacheException(e)
                        synchronized(lock) {
                            answered = true
                            lock.notify()
                        }
                    }
                }
            }
        })
        // Block until the listener answers or the timeout passes
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30000L)
            }
        } catch (e: InterruptedException) {
        }
        if (throwable != null) {
            throw throwable!!
        }
        // Zero is also the starting value, so a stored 0, a missing node and a timeout all end
        // here.
        if (updateTime == 0L){
            throw CacheException()
        }
        return updateTime
    }

    /**
     * Returns false after any exception from the fetch, including a timeout, so it can take up to
     * 30 s.
     */
    fun ping(): Boolean {
        return try {
            DebugLog.log("ping",this::class.java)
            fetchUpdateTime()
            true
        } catch (ex: Exception) {
            false
        }
    }
}
