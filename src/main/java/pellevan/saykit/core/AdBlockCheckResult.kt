package pellevan.saykit.core

/**
 * What one ad-block check found: which check it was, whether it saw blocking, and its details for
 * the report.
 */
interface AdBlockCheckResult {
    val name: DnsMode
    val isBlocked: Boolean
    val info: Any
}
