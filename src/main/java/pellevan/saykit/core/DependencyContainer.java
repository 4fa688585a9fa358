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
        PlayerPrefsTrackerDependencies,
        AppUpdateDependencies,
        LiveUpdatesTimerDeps,
        CoroutineScopeProvider {
    /** The SDK's directory in the app's files. */
    FileDirectories sayKitDirectory();

    /** The app's directories (the shared preferences' directory: the PlayerPrefs tracker). */
    @Override
    default AppDirectories getAppDirectories() {
        return new AppDirectoriesImpl(new FileLocations(this::getContext));
    }

    /** The game's PlayerPrefs file. */
    @Override
    default PlayerPrefs getPlayerPrefs() {
        return new PlayerPrefsImpl(getContext());
    }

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
