/*
 * Loads the countries, languages, newspapers, pages and news categories from Firestore, plus the
 * newest update time, and bundles them into one DefaultAppSettings. Each loader starts an
 * asynchronous get and then parks the calling thread on a private lock until the success or
 * failure listener sets the answered flag and notifies it. Results cross threads through captured
 * local variables. After the wait, a listener failure or an empty result becomes a
 * RemoteServiceException, so callers get either a non-empty map or an exception. isServerReachable
 * reuses the language loader as a connectivity probe.
 */
package com.galterix.news_server_data.data_sources.data_services.web_services.firebase

import app.exception.RemoteServiceException
import app.exception.ServiceException
import app.image.DebugLog
import com.galterix.news_server_data.models.DefaultAppSettings
import com.galterix.news_server_data.models.room_entity.Country
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query

// Blocking loaders for the default app settings stored in Firestore.
// Each call waits up to 30 seconds for the remote result.
object AppSettingsFetcher {

    /**
     * Keyed by country name, while the other loaders key by id; if two documents share a name, the
     * later one overwrites the earlier.
     */
    private fun fetchCountries(): HashMap<String, Country> {
        val lock = Object()
        var answered = false
        val countryMap = LinkedHashMap<String, Country>()
        var serviceException: ServiceException? = null
        // The listeners fill the map and then signal the caller, which is blocked in the
        // synchronized wait further down.
        FirestoreCollections.countries.get().addOnSuccessListener { snapshot ->
            snapshot.forEach {
                val country = it.toObject(Country::class.java)
                countryMap[country.name] = country
            }
            // Setting the flag under the lock means a result that arrives before the caller
            // reaches wait is not lost; without the flag, that early notify would leave the caller
            // sleeping the full 30 seconds.
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }.addOnFailureListener {
            serviceException = RemoteServiceException(it)
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }
        try {
            synchronized(lock) {
                // Waits at most 30 000 ms. On a timeout or an interrupt, answered stays false and
                // execution falls through with whatever the map holds, usually nothing, so the
                // empty check below throws.
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (ex: InterruptedException) {
        }
        // A recorded failure is rethrown first, so the caller gets the exception carrying the
        // remote cause rather than the bare empty-result one.
        serviceException?.let { throw it }
        // An empty collection is treated as a failure, so DefaultAppSettings never receives an
        // empty countries map.
        if (countryMap.isEmpty()) throw RemoteServiceException()
        // The copy into a plain HashMap does not keep the document order held by the
        // LinkedHashMap.
        return HashMap(countryMap)
    }

    private fun fetchLanguages(): HashMap<String, Language> {
        val lock = Object()
        var answered = false
        val languageMap = LinkedHashMap<String, Language>()
        var serviceException: ServiceException? = null
        FirestoreCollections.languages.get().addOnSuccessListener { snapshot ->
            snapshot.forEach {
                val language = it.toObject(Language::class.java)
                // Documents with the same id collapse into one entry, and the last one read wins;
                // the same holds for categories, newspapers and pages.
                languageMap[language.id] = language
            }
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }.addOnFailureListener {
            serviceException = RemoteServiceException(it)
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (ex: InterruptedException) {
        }
        serviceException?.let { throw it }
        if (languageMap.isEmpty()) throw RemoteServiceException()
        return HashMap(languageMap)
    }

    private fun fetchNewsCategories(): HashMap<String, NewsCategory> {
        val lock = Object()
        var answered = false
        val newsCategoryMap = LinkedHashMap<String, NewsCategory>()
        var serviceException: ServiceException? = null
        FirestoreCollections.newsCategories.get().addOnSuccessListener { snapshot ->
            snapshot.forEach {
                val newsCategory = it.toObject(NewsCategory::class.java)
                newsCategoryMap[newsCategory.id] = newsCategory
            }
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }.addOnFailureListener {
            serviceException = RemoteServiceException(it)
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (ex: InterruptedException) {
        }
        serviceException?.let { throw it }
        if (newsCategoryMap.isEmpty()) throw RemoteServiceException()
        return HashMap(newsCategoryMap)
    }

    private fun fetchNewspapers(): HashMap<String, Newspaper> {
        val lock = Object()
        var answered = false
        val newspaperMap = LinkedHashMap<String, Newspaper>()
        var serviceException: ServiceException? = null
        FirestoreCollections.newspapers.get().addOnSuccessListener { snapshot ->
            snapshot.forEach {
                val newspaper = it.toObject(Newspaper::class.java)
                newspaperMap[newspaper.id] = newspaper
            }
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }.addOnFailureListener {
            serviceException = RemoteServiceException(it)
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (ex: InterruptedException) {
        }
        serviceException?.let { throw it }
        if (newspaperMap.isEmpty()) throw RemoteServiceException()
        return HashMap(newspaperMap)
    }

    private fun fetchPages(): HashMap<String, Page> {
        val lock = Object()
        var answered = false
        val pageMap = LinkedHashMap<String, Page>()
        var serviceException: ServiceException? = null
        FirestoreCollections.pages.get().addOnSuccessListener { snapshot ->
            snapshot.forEach {
                val page = it.toObject(Page::class.java)
                pageMap[page.id] = page
            }
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }.addOnFailureListener {
            serviceException = RemoteServiceException(it)
            synchronized(lock) {
                answered = true
                lock.notify()
            }
        }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (ex: InterruptedException) {
        }
        serviceException?.let { throw it }
        if (pageMap.isEmpty()) throw RemoteServiceException()
        return HashMap(pageMap)
    }

    fun fetchAppSettings(): DefaultAppSettings {
        // The loaders run one after another, each able to block for up to 30 seconds. The first
        // one that throws aborts the rest, so no partial settings are ever returned.
        val countryMap = fetchCountries()
        val languageMap = fetchLanguages()
        val newspapersMap = fetchNewspapers()
        val pageMap = fetchPages()
        val newsCategoryMap = fetchNewsCategories()
        val updateTime = fetchUpdateTime()

        // Holds a single entry under "key1" whose value is the millisecond time from
        // fetchUpdateTime.
        val updateTimes = LinkedHashMap<String,Long>().apply {
            put("key1",updateTime)
        }

        return DefaultAppSettings(
            countryMap,
            languageMap,
            newspapersMap,
            pageMap,
            newsCategoryMap,
            HashMap(updateTimes)
        )
    }

    // Reads the most recent settings update time in milliseconds.
    fun fetchUpdateTime(): Long {
        val lock = Object()
        var answered = false
        var updateTime: Long? = null
        var serviceException: ServiceException? = null
        // Sorting by updateTime descending with a limit of one reads only the newest document, so
        // the forEach body runs at most once.
        FirestoreCollections.updateTimes
            .orderBy("updateTime", Query.Direction.DESCENDING)
            .limit(1).get().addOnSuccessListener { snapshot ->
                snapshot.forEach {
                    if (it.exists()) {
                        // The field is cast to a Firestore Timestamp, and toDate().time gives
                        // epoch milliseconds; for example, Timestamp(1, 500000000) becomes 1500.
                        val date = (it.get("updateTime") as Timestamp).toDate()
                        updateTime = date.time
                    }
                }
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }.addOnFailureListener {
                serviceException = RemoteServiceException(it)
                synchronized(lock) {
                    answered = true
                    lock.notify()
                }
            }
        try {
            synchronized(lock) {
                if (!answered) lock.wait(30 * 1000L)
            }
        } catch (ex: InterruptedException) {
        }
        serviceException?.let { throw it }
        // A null value here means the collection had no document or the wait timed out, and either
        // case is reported as RemoteServiceException.
        return if (updateTime == null) {
            throw RemoteServiceException()
        } else {
            updateTime!!
        }
    }

    /**
     * Returns true only when the languages collection loads with at least one entry within the
     * wait. Any exception, including the empty-result one, becomes false, and a call can block for
     * up to 30 seconds.
     */
    fun isServerReachable(): Boolean {
        try {
            DebugLog.log("ping", javaClass)
            fetchLanguages()
        } catch (ex: Exception) {
            return false
        }
        return true
    }

}
