/*
 * Identifies a template by id and URL, together with its size.
 */
package pellevan.saypromo.model.data

import okhttp3.HttpUrl

internal data class TemplateData(
    val templateId: String,
    val templateUrl: HttpUrl,
    val size: Long
)
