package pellevan.saykit.core

/**
 * The DNS servers the custom DNS check may ask, first choice first.
 */
fun interface DnsServersProvider {
    fun getDnsServers(): List<String>
}
