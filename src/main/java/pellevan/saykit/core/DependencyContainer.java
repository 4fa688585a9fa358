package pellevan.saykit.core;

/**
 * Every service the SDK's components take through delegation ("X by deps"): one object that the
 * SDK's start builds and hands to each component (the ad code reads its mediations from it). Java, so that a Kotlin property of one part and
 * the same getter of a Java part stand as one member.
 */
public interface DependencyContainer extends LocalizationDependencies, Components, TriggerDependencies, RateAppServices,
        InAppReviewDependencies, SupportDependencies, SupportUrlDependencies, NotificationDependencies, LazyScopeSource,
        BillingDependencies, ValidatorEnvironment, SayKitComponent, ReconfirmationScheduler, FailedConfirmationContext,
        GooglePlaySubscriptionsDependencies, DependencyProvider, PurchaseLogger, MainDispatchDependencies,
        GsonDependencies,
        NetworkDependencies, SoundManagerDependencies, MarkerF, SupportPageJsonFactoryDeps,
        CoroutineScopeProvider {
    /** The SDK's directory in the app's files. */
    FileDirectories sayKitDirectory();

    /** The scope the container's work runs in (GsonDependencies' dispatcher). */
    @Override
    default kotlinx.coroutines.CoroutineScope getDispatcher() {
        return getScope();
    }

    /** The event logger (GsonDependencies'), not SoundManagerDependencies' default. */
    @Override
    EventLogger getEventLogger();

    /** The event logger under GsonDependencies' name. */
    @Override
    default EventLogger getEventsTracker() {
        return getEventLogger();
    }
}
