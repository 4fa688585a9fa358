/*
 * Reads a connection's header fields as a map from header name to its values.
 */
package app.network.connection

import java.net.URLConnection

class HeaderReader : ConnectionReader<Map<String, List<String>>> {

    override fun read(urlConnection: URLConnection): Map<String, List<String>> {
        return urlConnection.headerFields
    }
}
