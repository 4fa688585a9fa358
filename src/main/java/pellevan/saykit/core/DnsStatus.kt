package pellevan.saykit.core

/**
 * The response code (RCODE) of a DNS answer, in code order; a code with no entry here is
 * UNKNOWN_ERROR.
 */
enum class DnsStatus(val value: Int) {
    NOERROR(0),
    FORMERR(1),
    SERVFAIL(2),
    NXDOMAIN(3),
    NOTIMP(4),
    REFUSED(5),
    UNKNOWN_ERROR(-1),
}
