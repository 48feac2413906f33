/*
 * Names the Firestore collections that hold the app settings. Each property is a getter, so every
 * read calls FirebaseFirestore.getInstance() again and returns a fresh CollectionReference.
 * Nothing touches Firestore until a property is first read.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The Cloud Firestore collections that hold the app settings.
 */
object FirestoreCollections {

    private fun collection(name: String): CollectionReference = FirebaseFirestore.getInstance().collection(name)

    val countries get() = collection("countries")
    val languages get() = collection("languages")
    val newsCategories get() = collection("news_categories")
    val newspapers get() = collection("newspapers")
    val pages get() = collection("pages")

    /** Documents with an updateTime Timestamp; the newest one counts. */
    val updateTimes get() = collection("update_times")
}
