package pellevan.saypromo.model.data

import kf.y_2

/**
 * creativeId is private, yet like every constructor property it still takes part in equals,
 * hashCode, toString and copy.
 */
internal data class AdData(
    val requestId: String?,
    private val creativeId: String?,
    val creativeData: CreativeData,
    val creativeSettings: String?,
    val templateData: TemplateData,
    val templateSettings: String?,
    val cleanCache: Boolean,
    val trackLoadHttpUrl: y_2?,
    val trackImpressionHttpUrl: y_2?,
    val trackClickHttpUrl: y_2?,
    val trackCloseHttpUrl: y_2?,
    val trackErrorHttpUrl: y_2?,
    val trackEventHttpUrl: y_2?
)
