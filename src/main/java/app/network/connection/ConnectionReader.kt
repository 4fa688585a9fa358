package app.network.connection

import java.io.IOException
import java.net.URLConnection

/**
 * Reads one part of a connection's response, opening the connection if it is not open yet.
 */
interface ConnectionReader<T> {

    fun read(urlConnection: URLConnection): T
}

/**
 * Reads the whole response body; for an HTTP error status the input stream throws an IOException.
 */
@Throws(IOException::class)
fun readBody(urlConnection: URLConnection): ByteArray {
    return urlConnection.getInputStream().use { it.readBytes() }
}
