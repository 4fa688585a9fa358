package pellevan.saykit.core

import okhttp3.OkHttpClient

/**
 * What the live updates' repository (BoundSource) takes: where it stores its state, the log, the
 * SDK's analytics events and error reports, the storage migration it waits for, the app key, the
 * IO context, Gson and the HTTP client.
 */
internal interface LiveUpdatesRepositoryDeps {
    val directories: SayKitDirectory
    val logger: Logger
    val analytics: EventLogger
    val errorReporter: ErrorReporter
    val migrationWaiter: MigrationComponent
    val settingsStore: AppKeyProviderImpl
    val coroutineContexts: CoroutineContexts2
    val json: JsonSerializer
    val httpClient: OkHttpClient
}
