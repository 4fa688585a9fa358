/*
 * Holds one check's outcome and exposes check, isBot and details as AdBlockCheckResult's name,
 * isBlocked and info.
 */
package pellevan.saykit.core

data class AdCheck(
    val check: DnsMode,
    val isBot: Boolean,
    val details: Any
) : AdBlockCheckResult {
    override val name: DnsMode get() = check
    override val isBlocked: Boolean get() = isBot
    override val info: Any get() = details


    override fun toString(): String = "Check(type=$check, isAdBlock=$isBot, details=$details)"
}
