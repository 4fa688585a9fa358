/*
 * Triggers a manual reload in the shared SayKit remote config manager, passing the key through
 * getOrEmpty first.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.getOrEmpty

internal class FetchRemoteConfig(private val key: String) {
    suspend operator fun invoke() {
        SayKit.remoteConfigManager.reloadConfigManually(key.getOrEmpty())
    }
}
