package pellevan.saykit.core

data class AdCheck(
    val type: DnsMode,
    val isAdBlock: Boolean,
    val details: Any
) {

    /**
     * details is typed Any, so its text comes from its own toString.
     */
    override fun toString(): String = "Check(type=$type, isAdBlock=$isAdBlock, details=$details)"
}
