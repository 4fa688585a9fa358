/*
 * Describes a creative by its file, size, resource id and URL.
 */
package pellevan.saypromo.model.data

import java.io.File

import okhttp3.HttpUrl

internal data class CreativeData(
    private val file: File,
    val size: Long,
    val resourceId: String,
    val resourceUrl: HttpUrl
)
