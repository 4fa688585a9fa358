/*
 * Factory that returns the system-backed implementation under the interface's name.
 */
@file:JvmName("CurrentDurationKt")

package pellevan.shared.platform

import pellevan.shared.catalogue.SystemCurrentDuration

internal fun CurrentDuration(): CurrentDuration = SystemCurrentDuration()
