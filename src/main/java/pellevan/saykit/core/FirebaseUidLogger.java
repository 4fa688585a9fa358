/*
 * Forwards logger and settings storage lookups to a wrapped dependency container. It also writes
 * debug lines that report a Firebase UID tagged with a source name.
 */
package pellevan.saykit.core;

public final class FirebaseUidLogger implements FirebaseUidHolder, FirebaseUidDependencies {
    public final FirebaseUidDependencies delegate;

    public FirebaseUidLogger(FirebaseUidDependencies dependencyContainer) {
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
     * Source "init" logs "[FirebaseUID][init]
     * firebaseUID=" and then the uid.
     */
    public final void logFirebaseUid(String source, String firebaseUid) {
        // The logger comes from the delegate through getLogger. The uid is appended as given, so a
        // null uid prints as the text null.
        getLogger().logDebug("[FirebaseUID][" + source + "] firebaseUID=" + firebaseUid);
    }

    /** logFirebaseUid under the name SupportPageJsonFactory calls. */
    public final void log(String source, String firebaseUid) {
        logFirebaseUid(source, firebaseUid);
    }
}
