/*
 * Points at the Firestore collection that holds articles.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The Cloud Firestore collection of articles (each document id is the article id).
 */
object CloudFireStoreConUtils {

    /**
     * Each call looks the collection up again on the default Firestore instance.
     */
    fun articleCollection(): CollectionReference = FirebaseFirestore.getInstance().collection("articles")
}
