package pellevan.saykit.core

/**
 * Every service the SDK's components take through delegation ("X by deps"): one object that the
 * SDK's start builds and hands to each component.
 */
internal interface DependencyContainer : LocalizationDependencies, Components, TriggerDependencies, RateAppServices,
    InAppReviewDependencies, SupportDependencies, SupportUrlDependencies, NotificationDependencies, LazyScopeSource,
    BillingDependencies, ValidatorEnvironment, SayKitComponent, ReconfirmationScheduler, FailedConfirmationContext,
    GooglePlaySubscriptionsDependencies {
    /** The SDK's directory in the app's files. */
    fun sayKitDirectory(): FileDirectories
}
