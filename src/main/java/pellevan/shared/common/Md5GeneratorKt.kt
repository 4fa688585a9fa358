/*
 * Factory returning a new Md5HashGenerator on each call as the Md5Generator.
 */
@file:JvmName("Md5GeneratorKt")

package pellevan.shared.common

import pellevan.shared.catalogue.Md5HashGenerator

fun Md5Generator(): Md5Generator = Md5HashGenerator()
