/*
 * Factory that backs the settings lookup with SecureSettings.
 */
@file:JvmName("SettingsPropertyKt")

package pellevan.shared.platform

internal fun SettingsProperty(dependencies: SettingsProperty.Dependencies): SettingsProperty = SecureSettings(dependencies)
