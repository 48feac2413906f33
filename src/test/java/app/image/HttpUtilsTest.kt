/*
 * Serves text from a JDK HttpServer on loopback and checks HttpUtils.fetchText in three cases: the
 * body on status 200, the string "Error" on another status, and null once the server has stopped
 * and the connection fails.
 */
package app.image

import com.galterix.news_server.start.TestHost
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {

    @Test
    fun fetchTextReturnsTheBodyErrorOrNull() {
        TestHost.start()
        // Port 0 lets the system pick any free port, which is read back below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/text") { exchange ->
            val bytes = "hello from the server".toByteArray()
            // The "/text" context also receives "/text/missing" by prefix matching, so every path
            // other than exactly /text gets 404.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/text") 200 else 404, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"

        TestHost.offMain {
            assertEquals("hello from the server", HttpUtils.INSTANCE.fetchText("$base/text"))
            assertEquals("Error", HttpUtils.INSTANCE.fetchText("$base/text/missing"))
            // stop(0) closes the server at once, so the next fetch cannot connect.
            server.stop(0)
            assertNull(HttpUtils.INSTANCE.fetchText("$base/text"))
        }
    }
}
