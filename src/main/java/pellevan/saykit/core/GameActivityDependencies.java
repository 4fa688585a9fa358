package pellevan.saykit.core;

/**
 * What GameActivityTracker needs: the logger, the scope its flows run in, the lifecycle source and
 * the record that push-opened launches are written to.
 */
public interface GameActivityDependencies {
    LifecycleSource getLifecycleSource();

    Logger getLogger();

    ScopeProvider getScopeProvider();

    PushIntentRecord getPushIntentRecord();
}
