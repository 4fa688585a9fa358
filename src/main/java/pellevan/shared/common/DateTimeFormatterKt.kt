/*
 * Factory returning a fresh DateTimeFormatterImpl on each call, with no dependencies.
 */
@file:JvmName("DateTimeFormatterKt")

package pellevan.shared.common

import pellevan.shared.catalogue.DateTimeFormatterImpl

fun DateTimeFormatter(): DateTimeFormatter = DateTimeFormatterImpl()
