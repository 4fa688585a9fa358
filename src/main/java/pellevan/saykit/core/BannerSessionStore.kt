package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The banner layout's state: each change (a flip of state) asks the banner manager to refresh the
 * banner (AdManager follows it).
 */
class BannerSessionStore {
    val state = MutableStateFlow(false)
}
