package pellevan.saypromo.model.data

import kf.y_2

/**
 * Equality covers all three fields, so the same templateId with a different size is unequal.
 */
internal data class TemplateData(
    val templateId: String,
    val templateUrl: y_2,
    val size: Long
)
