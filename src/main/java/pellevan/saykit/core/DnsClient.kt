package pellevan.saykit.core

import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.runInterruptible
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Resolves a host by asking one DNS server itself, over DNS-over-HTTPS (RFC 8484): the A query that
 * DnsMessage builds is POSTed as application/dns-message to https://<server>/dns-query and the
 * answer is parsed by DnsMessage. The call runs on the io context and gives up after the timeout.
 */
class DnsClient(
    private val client: OkHttpClient,
    private val io: CoroutineContext,
) {
    private val message = DnsMessage()

    suspend fun lookup(server: String, host: String, timeout: Duration): DnsResponse = runInterruptible(io) {
        val query = message.buildQuery(host, DnsRecordType.A)
        val url = HttpUrl.Builder().scheme("https").host(server).addPathSegment("dns-query").build()
        val request = Request.Builder()
            .url(url)
            .header("Accept", DNS_MESSAGE)
            .post(query.toRequestBody(DNS_MESSAGE.toMediaType()))
            .build()
        client.newBuilder().callTimeout(timeout).build().newCall(request).execute().use { response ->
            // A server that does not answer the query (any HTTP error) fails the lookup.
            if (!response.isSuccessful) throw IOException("DNS over HTTPS failed: code=${response.code} ($server)")
            message.parseResponse(response.body.bytes())
        }
    }

    private companion object {
        const val DNS_MESSAGE = "application/dns-message"
    }
}
