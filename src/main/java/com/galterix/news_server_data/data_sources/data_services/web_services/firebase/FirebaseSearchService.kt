/*
 * Reads Firebase Realtime Database nodes synchronously: each call registers a one-shot value
 * listener, then blocks the calling thread until that listener signals or 30 seconds pass. Every
 * call makes its own lock and listener. The listener fills the caller's collection on the database
 * callback thread, then sets answered and notifies under the lock. The caller returns a read-only
 * copy of what was collected, so a timeout or cancellation gives an empty or incomplete result
 * instead of an error.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

object FirebaseSearchService {

    fun fetchKeys(): List<String> {
        val keyList = mutableListOf<String>()
        val lock = Object()
        val listener = KeyListener(lock, keyList)
        RealtimeDBUtils.searchKeysRef().addListenerForSingleValueEvent(listener)
        try {
            // Waits up to 30 seconds for the listener to deliver the keys
            synchronized(lock) {
                // Checking answered first covers a callback that finished before the wait began;
                // otherwise its notify would be missed and the call would always sit out the full
                // 30 seconds.
                if (!listener.answered) lock.wait(30000L)
            }
        }catch (e : InterruptedException){
            // An interrupted wait returns whatever was collected so far
        }

        return keyList.toList()
    }

    class KeyListener(private val lock: Object,private val list: MutableList<String>): ValueEventListener {
        /**
         * Written and read only while holding lock, which is what makes the flag visible to the
         * waiting caller.
         */
        var answered = false

        override fun onCancelled(error: DatabaseError) {
            synchronized(lock){
                answered = true
                lock.notify()
            }
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            snapshot.children
                .forEach {
                    // Only child keys are kept; child values are ignored.
                    list.add(it.key!!)
                }
            synchronized(lock){
                answered = true
                lock.notify()
            }
        }
    }

    /**
     * Unlike fetchKeys, an interrupted wait is not caught here and reaches the caller.
     */
    @Throws(InterruptedException::class)
    fun searchArticles(
        key: String
    ):Map<String, ArticleSearchResultDbEntry?> {

        val resultMap = mutableMapOf<String, ArticleSearchResultDbEntry?>()

        val lock = Object()
        val listener = SearchListener(lock,resultMap)
        RealtimeDBUtils.searchResultsRef()
            .child(key)
            .addListenerForSingleValueEvent(listener)
        // Waits up to 30 seconds for the listener to deliver the results
        synchronized(lock){
            if (!listener.answered) lock.wait(30000L)
        }
        return resultMap.toMap()
    }

    class SearchListener(private val lock : Object,private val map: MutableMap<String, ArticleSearchResultDbEntry?>) : ValueEventListener {
        var answered = false

        override fun onCancelled(error: DatabaseError) {
            synchronized(lock){
                answered = true
                lock.notify()
            }
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            snapshot
                .children
                .forEach { dataSnapshot ->
                    map[dataSnapshot.key!!]=dataSnapshot.getValue(ArticleSearchResultDbEntry::class.java)
                }
            synchronized(lock){
                answered = true
                lock.notify()
            }
        }

    }

}
