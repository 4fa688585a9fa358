package pellevan.saykit.core

/**
 * Every service the SDK's components take through delegation ("X by deps"): one object that the
 * SDK's start builds and hands to each component.
 */
internal interface DependencyContainer : TriggerDependencies, RateAppServices, InAppReviewDependencies, SupportDependencies, SupportUrlDependencies,
    NotificationDependencies, LazyScopeSource
