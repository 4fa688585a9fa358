package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The JSON names: "hash", "language" and "strings".
 */
internal data class LocalizationDto(
    @field:SerializedName("hash")
    val hash: String,
    @field:SerializedName("language")
    val language_code: String,
    @field:SerializedName("strings")
    val entries: Map<String, String>,
) {
    /**
     * The texts of this language by key.
     */
    fun strings(): Map<String, String> = entries
}
