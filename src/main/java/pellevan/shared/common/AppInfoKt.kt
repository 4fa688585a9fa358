/*
 * Factory that builds the AppInfo implementation from the given dependencies.
 */
@file:JvmName("AppInfoKt")

package pellevan.shared.common

fun AppInfo(dependencies: AppInfo.Dependencies): AppInfo {
    return AppInfoImpl(dependencies)
}
