package pellevan.saykit.core

/**
 * The record type a DNS query asks for, with its QTYPE code.
 */
enum class DnsRecordType(val type: Int) {
    A(1),
}
