/*
 * Serves a fixed body and header over a loopback HTTP server, with status 404 for /missing and 200
 * for any other path. It checks that HeaderReader and BodyReader read a connection's headers and
 * body, and that reading the body of an error status throws IOException.
 */
package app.network.connection

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: Kotlin's use {} asks android.os.Build for the SDK level once a block throws.
@RunWith(RobolectricTestRunner::class)
class ConnectionReaderTest {

    /**
     * Port 0 lets the system pick a free port; open reads the chosen one back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = "payload".toByteArray()
            val status = if (exchange.requestURI.path == "/missing") 404 else 200
            exchange.responseHeaders.add("X-test", "yes")
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private fun open(path: String) = URL("http://127.0.0.1:${server.address.port}$path").openConnection()

    /**
     * Stopped with no delay after each test, so no server outlives its test.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun readsHeadersAndBodyOfAResponse() {
        val connection = open("/ad")
        // Header values come back as a list per name, hence listOf("yes").
        assertEquals(listOf("yes"), HeaderReader().read(connection)["X-test"])
        assertEquals("payload", String(BodyReader().read(connection)))
    }

    @Test
    fun bodyOfAnErrorStatusThrows() {
        assertThrows(IOException::class.java) { BodyReader().read(open("/missing")) }
    }
}
