/*
 * Turns input text into a string digest through a single method.
 */
package pellevan.shared.common

import pellevan.common.annotations.InternalApi

@InternalApi
interface Md5Generator {
    fun generate(text: String): String
}
