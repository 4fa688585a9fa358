package pellevan.saykit.core

/**
 * A parsed DNS answer: its response code and the records read from the answer section.
 */
data class DnsResponse(
    val code: DnsStatus,
    val answers: List<TypedRecord>,
)
