package pellevan.saykit.core

/**
 * What ConsentManager2 needs besides the Google consent flow's dependencies: the stored consent,
 * the mediation adapters told of it, the Google consent controller, the SDK's own consent popup
 * asked again after a revoke, and the remote config (whether it was fetched).
 */
internal interface ConsentManagerDependencies : ConsentDependencies {
    val consentStorage: ConsentStorageApi
    val consentMediation: ConsentMediation
    val consentController: GoogleConsentController
    val retryScheduler: UnityConsentController
    val remoteConfig: RemoteConfigManager
}
