package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The annotation names data "strings"; the other two match their property names.
 */
internal data class LocalizationDto(
    @field:SerializedName("hash")
    val hash: String,
    @field:SerializedName("language")
    val language: String,
    @field:SerializedName("strings")
    val data: Map<String, String>,
)
