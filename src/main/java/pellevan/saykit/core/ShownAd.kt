/*
 * Immutable pairing of an ad format with its AdInfo; both are exposed as plain JVM fields.
 */
package pellevan.saykit.core

internal data class ShownAd(@JvmField public val type: AdFormat, @JvmField public val info: AdInfo)
