package pellevan.saykit.core;

public final class FirebaseUidLogger implements FirebaseUidHolder, FirebaseUidDependencies {
    public final FirebaseUidDependencies delegate;

    public FirebaseUidLogger(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final SettingsStorage getScopeProvider() {
        return this.delegate.getScopeProvider();
    }

    /**
     * The logger must be an AndroidLogger or the cast throws. Source "init" logs "[FirebaseUID][init]
     * firebaseUID=" and then the uid.
     */
    public final void logFirebaseUid(String source, String firebaseUid) {
        ((AndroidLogger) getLogger()).logDebug("[FirebaseUID][" + source + "] firebaseUID=" + firebaseUid);
    }
}
