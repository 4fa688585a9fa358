package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app state the banner coordinator follows (CollectFlowAction3): its app state. */
internal val BannerCoordinatorDependencies.appContext: BannerAppState get() = appState

/** The app's visibility as a flag flow: true each time the app is visible again (onVisible). */
internal val BannerAppState.flow: Flow<Boolean> get() = onVisible().map { true }
