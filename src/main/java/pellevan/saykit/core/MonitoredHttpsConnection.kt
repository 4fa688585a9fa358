/*
 * Wraps an HttpsURLConnection and forwards every setting and query to it, adding only optional
 * capture of the response body. Request properties pass through recordHeader, which keeps a
 * logging tag and, using DebugOptions, decides whether logging is on. getInputStream then either
 * returns the delegate's stream untouched or wraps it in a CapturingInputStream. That wrapper's
 * callback logs the response code and size and hands a Debug8AdResponse to onStreamClosed. Those
 * properties must be set before the first getInputStream call, since that call fixes whether the
 * stream is captured.
 */
package pellevan.saykit.core

import okio.Buffer
import java.io.InputStream
import java.io.OutputStream
import java.net.ProtocolException
import java.net.URL
import java.security.Permission
import java.security.Principal
import java.security.cert.Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocketFactory

/**
 * The superclass is built from the delegate's URL, but the overrides below read and write the
 * delegate, so the delegate's state is the one that counts.
 */
internal class MonitoredHttpsConnection(private val delegate: HttpsURLConnection, private val options: DebugOptions, private val logger: Logger, private val onStreamClosed: (Debug8AdResponse) -> Unit) : HttpsURLConnection(delegate.url) {

    /**
     * Last value set for the LookupKeys.secondaryKey property. A null or empty value disables
     * capture.
     */
    private var logTag: String? = null
    /**
     * True only when the LookupKeys.primaryKey property matches one of four LookupKeys values and
     * the DebugOptions flag for that value is on.
     */
    private var logEnabled = false
    /**
     * Holds the wrapper once created, so repeated getInputStream calls return the same capturing
     * stream.
     */
    private var loggingStream: CapturingInputStream? = null
    /**
     * Raw value of the LookupKeys.primaryKey request property. Only its first character appears in
     * log lines.
     */
    private var responseContentType: String? = null

    private fun recordHeader(key: String?, value: String?) {
        when (key) {
            // Each new value replaces the last, so setting this key twice leaves logging decided
            // by the second value. Any value outside the four listed turns logging off.
            LookupKeys.primaryKey.value -> {
                responseContentType = value
                logEnabled = when (value) {
                    LookupKeys.tertiaryKey.value -> options.firstTypesEnabled
                    LookupKeys.quaternaryKey.value -> options.firstTypesEnabled
                    LookupKeys.quinaryKey.value -> options.secondTypesEnabled
                    LookupKeys.senaryKey.value -> options.secondTypesEnabled
                    else -> false
                }
            }

            // Keys that match neither branch change nothing here but are still forwarded by the
            // callers.
            LookupKeys.secondaryKey.value -> logTag = value
        }
    }

    private fun logStreamClosed(tag: String, streamTag: String, streamContent: Buffer?) {
        val responseCode = delegate.responseCode
        // Size in bytes of the captured buffer, or null when nothing was captured.
        val streamSize = streamContent?.buffer?.size
        val type = responseContentType?.firstOrNull();
        logger.logWithCategory("Debug8", tag, "Closing stream: rc=$responseCode size=${streamSize}b ($type $streamTag)")
        // Captured content is forwarded only for 2xx codes. With rc=200 the buffer passes on, with
        // rc=404 or rc=300 null is passed, and a null buffer stays null.
        val streamContent2 = if (streamContent == null) null else if (200 <= responseCode && responseCode < 300) { streamContent } else null
        // onStreamClosed gets a response on every call, carrying the tag even when the content is
        // null.
        onStreamClosed(Debug8AdResponse(streamTag, streamContent2))
    }

    /**
     * Both add and set go through recordHeader before reaching the delegate, so the wrapper sees
     * the same values the request carries.
     */
    override fun addRequestProperty(key: String?, value: String?) {
        recordHeader(key, value)
        delegate.addRequestProperty(key, value)
    }

    override fun setRequestProperty(key: String?, value: String?) {
        recordHeader(key, value)
        delegate.setRequestProperty(key, value)
    }

    override fun getInputStream(): InputStream {
        // A cached wrapper is returned without asking the delegate for its stream again.
        loggingStream?.let { return it }

        val inputStream = delegate.inputStream
        val streamTag = logTag
        // Without a tag, or with logging off, the delegate's stream is returned as is and nothing
        // is cached, so later calls reach the delegate again.
        if (streamTag.isNullOrEmpty() || !logEnabled) {
            return inputStream
        }

        logger.logWithCategory("Debug8", "getInputStream", "Handling stream: ${responseContentType?.firstOrNull()} $streamTag")
        // streamTag is copied before wrapping, so a tag set afterwards does not change what this
        // stream reports.
        return CapturingInputStream(inputStream) { logStreamClosed("getInputStream", streamTag, it) }.also {
            loggingStream = it
        }
    }

    /**
     * From here on, each member only forwards to the delegate.
     */
    override fun getAllowUserInteraction(): Boolean = delegate.allowUserInteraction

    override fun getContent(): Any? = delegate.content

    override fun getContent(types: Array<out Class<*>?>?): Any? = delegate.getContent(types)

    override fun connect() {
        delegate.connect()
    }

    override fun disconnect() {
        delegate.disconnect()
    }

    override fun setAllowUserInteraction(allow: Boolean) {
        delegate.allowUserInteraction = allow
    }

    override fun getCipherSuite(): String? = delegate.cipherSuite

    override fun getConnectTimeout(): Int = delegate.connectTimeout

    override fun getContentEncoding(): String? = delegate.contentEncoding

    override fun getContentLength(): Int = delegate.contentLength

    override fun getContentLengthLong(): Long = delegate.contentLengthLong

    override fun getContentType(): String? = delegate.contentType

    override fun getDate(): Long = delegate.date

    override fun getDefaultUseCaches(): Boolean = delegate.defaultUseCaches

    override fun getDoInput(): Boolean = delegate.doInput

    override fun getDoOutput(): Boolean = delegate.doOutput

    /**
     * The error stream is passed through without capture.
     */
    override fun getErrorStream(): InputStream? = delegate.errorStream

    override fun getExpiration(): Long = delegate.expiration

    override fun getHeaderField(index: Int): String? = delegate.getHeaderField(index)

    override fun getHeaderField(name: String?): String? = delegate.getHeaderField(name)

    override fun getHeaderFieldKey(n: Int): String? = delegate.getHeaderFieldKey(n)

    override fun getHeaderFields(): MutableMap<String, MutableList<String>> = delegate.headerFields

    override fun getHeaderFieldDate(name: String?, Default: Long): Long = delegate.getHeaderFieldDate(name, Default)

    override fun getHeaderFieldInt(name: String?, Default: Int): Int = delegate.getHeaderFieldInt(name, Default)

    override fun getHeaderFieldLong(name: String?, Default: Long): Long = delegate.getHeaderFieldLong(name, Default)

    override fun getHostnameVerifier(): HostnameVerifier? = delegate.hostnameVerifier

    override fun getIfModifiedSince(): Long = delegate.ifModifiedSince

    override fun getInstanceFollowRedirects(): Boolean = delegate.instanceFollowRedirects

    override fun getLastModified(): Long = delegate.lastModified

    override fun getLocalCertificates(): Array<out Certificate?>? = delegate.localCertificates

    override fun getLocalPrincipal(): Principal? = delegate.localPrincipal

    /**
     * Output is not wrapped. Only the input side is ever captured.
     */
    override fun getOutputStream(): OutputStream = delegate.outputStream

    override fun getPeerPrincipal(): Principal? = delegate.peerPrincipal

    override fun getPermission(): Permission = delegate.permission

    override fun getReadTimeout(): Int = delegate.readTimeout

    override fun getRequestMethod(): String = delegate.requestMethod

    override fun getRequestProperties(): MutableMap<String, MutableList<String>> = delegate.requestProperties

    override fun getRequestProperty(field: String?): String? = delegate.getRequestProperty(field)

    override fun getResponseCode(): Int = delegate.responseCode

    override fun getResponseMessage(): String? = delegate.responseMessage

    override fun getSSLSocketFactory(): SSLSocketFactory? = delegate.sslSocketFactory

    override fun getServerCertificates(): Array<out Certificate?>? = delegate.serverCertificates

    override fun getURL(): URL = delegate.url

    override fun getUseCaches(): Boolean = delegate.useCaches

    override fun setChunkedStreamingMode(chunkLength: Int) {
        delegate.setChunkedStreamingMode(chunkLength)
    }

    override fun setConnectTimeout(timeoutMillis: Int) {
        delegate.connectTimeout = timeoutMillis
    }

    override fun setDefaultUseCaches(defaultUseCaches: Boolean) {
        delegate.defaultUseCaches = defaultUseCaches
    }

    override fun setDoInput(doInput: Boolean) {
        delegate.doInput = doInput
    }

    override fun setDoOutput(doOutput: Boolean) {
        delegate.doOutput = doOutput
    }

    override fun setFixedLengthStreamingMode(contentLength: Int) {
        delegate.setFixedLengthStreamingMode(contentLength)
    }

    override fun setFixedLengthStreamingMode(contentLength: Long) {
        delegate.setFixedLengthStreamingMode(contentLength)
    }

    override fun setHostnameVerifier(verifier: HostnameVerifier?) {
        delegate.hostnameVerifier = verifier
    }

    override fun setIfModifiedSince(newValue: Long) {
        delegate.ifModifiedSince = newValue
    }

    override fun setInstanceFollowRedirects(followRedirects: Boolean) {
        delegate.instanceFollowRedirects = followRedirects
    }

    override fun setReadTimeout(timeoutMillis: Int) {
        delegate.readTimeout = timeoutMillis
    }

    override fun setRequestMethod(method: String?) {
        delegate.requestMethod = method
    }

    override fun setSSLSocketFactory(socketFactory: SSLSocketFactory?) {
        delegate.sslSocketFactory = socketFactory
    }

    override fun setUseCaches(useCaches: Boolean) {
        delegate.useCaches = useCaches
    }

    override fun toString(): String = delegate.toString()

    override fun usingProxy(): Boolean = delegate.usingProxy()
}
