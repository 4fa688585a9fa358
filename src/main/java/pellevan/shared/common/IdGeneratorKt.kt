/*
 * Factory returning a new IdGeneratorImpl on each call, with no dependencies.
 */
@file:JvmName("IdGeneratorKt")

package pellevan.shared.common

import pellevan.shared.catalogue.IdGeneratorImpl

fun IdGenerator(): IdGenerator = IdGeneratorImpl()
