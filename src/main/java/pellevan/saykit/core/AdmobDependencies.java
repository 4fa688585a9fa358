package pellevan.saykit.core;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * What AdMob's initializer reads: the config in force, the app's settings (test mode), the
 * device's id (a test device in test mode), Crashlytics (which gets AdMob's version), the contexts
 * it runs on, and where it logs.
 */
public interface AdmobDependencies {
    RemoteConfigData remoteConfig();

    FirebaseCrashlytics crashReporter();

    DeviceIdSource deviceInfo();

    AppSettingsSource appSettings();

    Logger logger();

    CoroutineContexts2 getCoroutineContexts();

    Context getContext();
}
