package pellevan.saykit.core

/**
 * The annotation names data "strings"; the other two match their property names.
 */
internal data class LocalizationDto(
    @field:s8.c_2("hash")
    val hash: String,
    @field:s8.c_2("language")
    val language: String,
    @field:s8.c_2("strings")
    val data: Map<String, String>,
)
