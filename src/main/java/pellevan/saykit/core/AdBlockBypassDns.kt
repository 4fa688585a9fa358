/*
 * Resolves hostnames through DNS-over-HTTPS instead of the system resolver, and the first time a
 * lookup yields a usable address it starts a one-time report on a background coroutine. lookup
 * hands each name to a lazily built DnsOverHttps client, picks the first usable address from the
 * answer, and then checks and sets a flag on the shared report storage while holding that
 * storage's lock.
 */
package pellevan.saykit.core

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

/**
 * DNS resolver that looks up hostnames via DNS-over-HTTPS.
 */
internal class AdBlockBypassDns(
    dependencies: BypassDnsDependencies
) : DnsResolver, BypassDnsDependencies by dependencies {

    @Throws(UnknownHostException::class)
    override fun lookup (hostname: String): List<InetAddress> {
        logger.logDebug(TAG, "lookup", "Resolving $hostname")

        val result = dnsResolver.lookup(hostname)

        // The IP passed to the report comes from the first entry whose raw address bytes are
        // non-empty; if no entry qualifies, resultIp stays null and reporting is skipped.
        val resultIp = result.firstOrNull {
            it.address != null
            && it.address.isNotEmpty()
        }?.hostAddress

        if (resultIp != null) {
            val reportStorage = (storage as AdBlockReportStorage)
            // Report only once per storage instance
            synchronized(reportStorage.lock) {
                if (!reportStorage.isReported) {
                    reportStorage.isReported = true
                    // Because isReported is checked and set under one lock, concurrent lookups
                    // launch at most one report per storage. The report runs in the dependencies'
                    // scope, so lookup returns without waiting for it.
                    reportStorage.dependencies.coroutineScope.launch {
                        reportStorage.adBlockReport(resultIp, hostname)
                    }
                }
            }
        }

        logger.logDebug(TAG, "lookup", "Result $result ($hostname)")

        return result
    }

    /**
     * The client is built on first use and then reused. Countries are compared by ISO3 code: a
     * locale whose country matches Locale.CHINA gets the first endpoint, and all other locales get
     * the second. Each URL host is an IP literal that is also passed as the bootstrap host, so
     * reaching the resolver needs no system DNS.
     */
    private val dnsResolver: DnsOverHttps by lazy {
        val bootstrapClient = OkHttpClient.Builder().build()

        val builder = DnsOverHttps.Builder()
            .client (bootstrapClient)

        val locale = Locale.getDefault()
        val isChina = (locale.isO3Country == Locale.CHINA.isO3Country)

        if (isChina) {
            val uri = "https://223.5.5.5/dns-query".toHttpUrl()
            val address = InetAddress.getByName("223.5.5.5")

            builder.url(uri).bootstrapDnsHosts(address)
        } else {
            val uri = "https://1.1.1.1/dns-query".toHttpUrl()
            val address = InetAddress.getByName("1.1.1.1")

            builder.url(uri).bootstrapDnsHosts(address)
        }

        builder.build()
    }

    companion object {
        private const val TAG = "AdBlockBypassDns"
    }
}
