package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/** The coordinator's latest banner request, under the name the banner's request pieces use. */
internal val AdBannerCoordinator.requests: MutableStateFlow<Any?> get() = latestRequest
