/*
 * Factory for SystemInfoImpl, alongside two mutable top-level strings that start as emptyString().
 */
@file:JvmName("SystemInfoKt")

package pellevan.shared.platform

import pellevan.shared.util.emptyString

internal var cachedValue = emptyString()
internal var cachedOther = emptyString()

internal fun SystemInfo(dependencies: SystemInfo.Dependencies): SystemInfo = SystemInfoImpl(dependencies)
