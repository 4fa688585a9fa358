package pellevan.saykit.core

/**
 * A banner's request as the coordinator keeps it (RequestMappingCollector): the banner's state and
 * load settings, and where it came from (its placement, format type, ad unit, network, creative and
 * ad format).
 */
data class AdRequest(
    val state: AdState,
    val settings: AdSettings,
    val placement: String?,
    val type: AdFormatType,
    val adUnit: String?,
    val network: MediationType?,
    val creativeId: String?,
    val format: String?,
)
