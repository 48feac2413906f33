// Stands in for the Spring MVC REST news server: a small HTTP server on this machine (127.0.0.1)
// that answers SpringMVCWebService's calls (the app's settings and a page's articles) from the
// JSON data it is started with.
package standin

import com.galterix.news_server_data.data_sources.data_services.web_services.spring_mvc.SpringMVCWebService
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * The data it serves:
 * {
 *   "app_settings": { "countries": {...}, "languages": {...}, "newspapers": {...}, "pages": {...},
 *                     "news_categories": {...}, "update_time": { "<any key>": <epoch ms>, ... } },
 *   "articles": { "<pageId>": [ { "id": "...", "pageId": "...", "title": "...", "articleText": "...",
 *                                 "publicationTime": 1714543200000, ... }, ... ] }
 * }
 * Articles are ordered by publicationTime (epoch milliseconds).
 */
object SpringMvcServer {

    private var server: HttpServer? = null

    /** The port of the first start, taken again by later starts so that clients keep their URL. */
    private var port = 0

    /**
     * Starts the server on a free port of 127.0.0.1 and points the app's base-URL setting at it.
     */
    fun start(data: JsonObject) {
        stop()
        val started = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        started.createContext("/") { exchange -> answer(exchange, data) }
        started.start()
        port = started.address.port
        server = started
        System.setProperty(SpringMVCWebService.BASE_URL_SETTING, "http://127.0.0.1:$port/")
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange, data: JsonObject) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        val count = exchange.requestURI.query?.split('&')
            ?.map { it.split('=') }?.firstOrNull { it[0] == "count" }?.get(1)?.toInt() ?: Int.MAX_VALUE
        val settings = data.getAsJsonObject("app_settings")
        val body: JsonElement? = when {
            parts == listOf("app-settings") -> settings
            parts == listOf("app-settings", "update-time") -> settings?.getAsJsonObject("update_time")
                ?.entrySet()?.maxOfOrNull { it.value.asLong }?.let { JsonPrimitive(it) }
            parts.size >= 4 && parts[0] == "pages" && parts[2] == "articles" -> pageArticles(data, parts, count)
            else -> null
        }
        val bytes = (body?.toString() ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * pages/<pageId>/articles/latest: newest first; .../<articleId>/before: older than that article,
     * newest first; .../<articleId>/after: newer than it, oldest first. At most count of them.
     */
    private fun pageArticles(data: JsonObject, parts: List<String>, count: Int): JsonElement? {
        val newestFirst = (data.getAsJsonObject("articles")?.getAsJsonArray(parts[1]) ?: JsonArray())
            .map { it.asJsonObject }.sortedByDescending { time(it) }
        val chosen = if (parts.size == 4 && parts[3] == "latest") {
            newestFirst
        } else {
            val given = newestFirst.firstOrNull { it.get("id")?.asString == parts[3] } ?: return null
            when (parts.getOrNull(4)) {
                "before" -> newestFirst.filter { time(it) < time(given) }
                "after" -> newestFirst.filter { time(it) > time(given) }.reversed()
                else -> return null
            }
        }
        return JsonObject().apply { add("articles", JsonArray().apply { chosen.take(count).forEach { add(it) } }) }
    }

    private fun time(article: JsonObject): Long = article.get("publicationTime").asLong
}
