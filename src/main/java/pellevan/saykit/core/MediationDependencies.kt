package pellevan.saykit.core

import android.content.Context

/**
 * What a mediation's initializer reads: the app's context, the config in force, the contexts it
 * runs on, and where it logs and tracks.
 */
internal interface MediationDependencies {
    val context: Context
    val remoteConfig: RemoteConfigData
    val coroutineContexts: CoroutineContexts2
    val mediationLogger: Logger
    val tracker: AdEventTracker
}
