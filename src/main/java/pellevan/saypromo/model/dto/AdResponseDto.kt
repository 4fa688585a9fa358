package pellevan.saypromo.model.dto

/**
 * The ad server's answer as read from JSON; URLs are still text here.
 */
internal data class AdResponseDto(
    val filled: Boolean,
    val requestId: String?,
    val creativeId: String?,
    val isDebug: Boolean,
    val trackLoadUrl: String,
    val trackImpressionUrl: String,
    val trackClickUrl: String,
    val trackCloseUrl: String,
    val trackErrorUrl: String,
    val trackEventUrl: String,
    val templateId: String,
    val templateUrl: String,
    val templateSize: Long,
    val templateSettings: String?,
    val creativeSettings: String?,
    val resource: ResourceDto,
    val cleanCache: Boolean,
)
