package pellevan.saykit.core;

/**
 * What FirebaseUidLogger needs: the logger and the settings storage the uid is kept in.
 */
public interface FirebaseUidDependencies {
    Logger getLogger();

    SettingsStorage getScopeProvider();
}
