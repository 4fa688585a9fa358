package pellevan.saypromo.model.data

import java.io.File

import kf.y_2

/**
 * The private file still counts in equals, hashCode and toString output.
 */
internal data class CreativeData(
    private val file: File,
    val size: Long,
    val resourceId: String,
    val resourceUrl: y_2
)
