/*
 * Generates a string identifier from a requested size through one method.
 */
package pellevan.shared.common

import pellevan.common.annotations.InternalApi

@InternalApi
interface IdGenerator {
    fun generate(size: Int): String
}
