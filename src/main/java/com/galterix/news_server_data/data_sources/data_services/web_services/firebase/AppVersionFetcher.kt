/*
 * Returns the version entry with the highest versionCode, turning the listener callback into a
 * blocking call that waits up to 30 s on a monitor.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.galterix.news_server_data.data_sources.data_services.AppVersionDetails
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

object AppVersionFetcher {

    fun fetchVersionDetails():AppVersionDetails ? {
        var androidAppVersionDetails: AppVersionDetails? = null

        val lock = java.lang.Object()
        var answered = false

        // Ordering by versionCode with limitToLast(1) leaves at most one child, so firstOrNull
        // picks that entry. A cancel, empty data, a null decode, a timeout or an interrupt all
        // return null, and no exception is thrown.
        RealtimeDBUtils.appVersionDetailsRef
            .orderByChild("versionCode")
            .limitToLast(1)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    // Notifying with the result still null lets the caller return at once instead
                    // of waiting out the timeout.
                    synchronized(lock) { answered = true; lock.notify() }
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    dataSnapshot.children.firstOrNull()?.getValue(AppVersionDetails::class.java)?.let {
                        androidAppVersionDetails = it
                    }
                    synchronized(lock) { answered = true; lock.notify() }
                }
            })
        // Block until the listener answers or the timeout passes
        try {
            synchronized(lock) { if (!answered) lock.wait(30000L) }
        } catch (e: Throwable) {}
        return androidAppVersionDetails
    }
}
