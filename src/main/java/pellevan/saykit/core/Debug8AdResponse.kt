/*
 * Pairs an ad unit id with a nullable okio Buffer body.
 */
package pellevan.saykit.core

import okio.Buffer

internal data class Debug8AdResponse(
    val adUnitId: String,
    val body: Buffer?
)
