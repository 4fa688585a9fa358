/*
 * Holds one ad's creative and template data, raw settings strings, a cache-clearing flag and
 * nullable tracking URLs.
 */
package pellevan.saypromo.model.data

import okhttp3.HttpUrl

/**
 * Being a data class, the private creativeId still counts in equals, hashCode and toString.
 */
internal data class AdData(
    val requestId: String?,
    private val creativeId: String?,
    val creativeData: CreativeData,
    val creativeSettings: String?,
    val templateData: TemplateData,
    val templateSettings: String?,
    val cleanCache: Boolean,
    val trackLoadHttpUrl: HttpUrl?,
    val trackImpressionHttpUrl: HttpUrl?,
    val trackClickHttpUrl: HttpUrl?,
    val trackCloseHttpUrl: HttpUrl?,
    val trackErrorHttpUrl: HttpUrl?,
    val trackEventHttpUrl: HttpUrl?
)
