package pellevan.saykit.core

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.time.Duration

/**
 * One DNS A query for [name] against a single [server], built and parsed by [resolver].
 * Sends from a fresh UDP socket and waits up to [timeout] for the reply. Throws
 * [java.net.SocketTimeoutException] on no reply, and any socket or parse error.
 */
internal class DnsQuery(
    private val resolver: DnsMessage,
    private val name: String,
    private val server: String,
    private val timeout: Duration,
) {
    fun run(): DnsResponse {
        DatagramSocket().use { socket ->
            socket.soTimeout = timeout.inWholeMilliseconds.toInt()
            val query = resolver.buildQuery(name, DnsRecordType.A)
            val target = InetAddress.getByName(server)
            // 53 is the DNS port
            socket.send(DatagramPacket(query, query.size, target, 53))
            // Replies longer than 4096 bytes are cut off.
            val buf = ByteArray(4096)
            val packet = DatagramPacket(buf, buf.size)
            socket.receive(packet) // throws SocketTimeoutException on no reply
            // Gets the whole buffer; bytes past packet.length stay zero.
            return resolver.parseResponse(buf)
        }
    }
}
