/*
 * Reads a connection's body as a byte array by delegating to readBody, exposed as a
 * ConnectionReader.
 */
package app.network.connection

import java.io.IOException
import java.net.URLConnection

class BodyReader : ConnectionReader<ByteArray> {

    @Throws(IOException::class)
    override fun read(urlConnection: URLConnection): ByteArray {
        return readBody(urlConnection)
    }
}
