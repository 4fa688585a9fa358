package pellevan.saykit.core

import java.net.InetAddress
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * A DnsQuery for [name] against [server] waiting up to [timeoutMillis]; the server's address is
 * looked up through [resolver] (the SDK's DNS).
 */
internal fun DnsQuery(timeoutMillis: Long, resolver: DnsResolver, name: String, server: String): DnsQuery =
    DnsQuery(DnsMessage(), name, (resolver.lookup(server).first() as InetAddress).hostAddress, timeoutMillis.milliseconds)

/** Runs the query on the io dispatcher and returns the parsed answer. */
internal suspend operator fun DnsQuery.invoke(): DnsResponse = runInterruptible(Dispatchers.IO) { run() }
