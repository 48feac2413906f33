// Seeds the stand-ins in stubs/ (Firebase Realtime Database, Cloud Firestore, Firebase Auth,
// Firebase Cloud Messaging and the Spring MVC REST server) from one JSON data file; no library of
// its own. The format is in the README.
package standin

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File
import java.util.Date

object StandInData {

    @JvmStatic
    fun load(file: File) = load(file.readText())

    /** Replaces the state of the stand-ins with the data's. */
    @JvmStatic
    fun load(json: String) {
        reset()
        val data = JsonParser.parseString(json).asJsonObject
        data.get("realtimeDatabase")?.let { RealtimeStore.setRoot(it) }
        data.getAsJsonObject("firestore")?.entrySet()?.forEach { (collection, documents) ->
            documents.asJsonObject.entrySet().forEach { (id, fields) ->
                @Suppress("UNCHECKED_CAST")
                FirestoreStore.put(collection, id, firestoreValue(fields) as Map<String, Any?>)
            }
        }
        data.getAsJsonObject("auth")?.getAsJsonArray("users")?.forEach {
            val user = it.asJsonObject
            val firebaseUser = FirebaseUser(
                user.get("uid").asString,
                user.get("displayName")?.asString,
                user.get("photoUrl")?.asString,
                user.get("isAnonymous")?.asBoolean ?: false
            )
            AuthStore.addUser(firebaseUser)
            // A user who signed in on an earlier run is still signed in when this one starts.
            if (user.get("signedIn")?.asBoolean == true) AuthStore.signIn(firebaseUser)
        }
        data.getAsJsonObject("spring")?.let { SpringMvcServer.start(it) }
    }

    /** Empties every stand-in: tree, documents, users (signed out), topics; stops the REST server. */
    @JvmStatic
    fun reset() {
        Delivery.fromCache = false
        SpringMvcServer.stop()
        RealtimeStore.clear()
        FirestoreStore.clear()
        AuthStore.clear()
        MessagingStore.clear()
    }

    // Document fields: whole numbers as Long, other numbers as Double, {"_timestamp": millis} as Timestamp.
    private fun firestoreValue(value: JsonElement): Any? = when {
        value.isJsonNull -> null
        value.isJsonArray -> value.asJsonArray.map { firestoreValue(it) }
        value.isJsonObject -> value.asJsonObject.let { node ->
            node.get("_timestamp")?.takeIf { node.size() == 1 }?.let { Timestamp(Date(it.asLong)) }
                ?: node.entrySet().associate { (key, child) -> key to firestoreValue(child) }
        }
        value.asJsonPrimitive.isBoolean -> value.asBoolean
        value.asJsonPrimitive.isString -> value.asString
        // A seeded 2.0 or 1e3 has no fraction and is stored as Long 2 or 1000, whereas a Firestore
        // document keeps a value written as 2.0 a Double.
        value.asBigDecimal.stripTrailingZeros().scale() <= 0 -> value.asLong
        else -> value.asDouble
    }
}
