package pellevan.saykit.core

import pellevan.shared.common.AppInfo

/**
 * What the subscription centre link is built and opened with.
 */
interface GooglePlaySubscriptionsDependencies {
    val logger: Logger
    val appInfo: AppInfo
    val browserLauncher: BrowserLauncher
}
