/*
 * Holds persisted user state in static fields that are loaded once, when the class is initialized.
 * The static block finds storage.json in the container's directory, runs any pending migration,
 * then reads the file and parses it with Gson into UserSettings, using defaults whenever reading
 * or parsing fails. It copies the settings into the fields and finally launches a coroutine on the
 * default dispatcher that starts flow collection.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineStart;

import pellevan.shared.util.StringKt;

public final class StorageState {
    public static final StorageState INSTANCE = new StorageState();
    public static final File storageFile;
    public static final MutableSharedFlow eventChannel;
    public static boolean consentWasGranted;
    public static String idfv;
    public static boolean premium;
    public static boolean smartUser;
    public static String playerId;
    public static boolean rateAppPopupShown;
    /**
     * Final and assigned only in the static block, so it keeps the value loaded at class
     * initialization for the life of the process.
     */
    public static final Integer overriddenSystemLanguage;
    /**
     * The lock every writer of these values holds while it writes and signals eventChannel, so the
     * storage writer sees each change whole.
     */
    public static final Object LOCK = INSTANCE;
    /**
     * Kept for this process only: storage.json has no field for them.
     */
    public static String advertisingId;
    public static boolean firstInterstitialShown;

    static {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        storageFile = new File(
                ServiceLocator.container.getValue().getFileDirectories().getDirectory().getValue(),
                "storage.json");
        // Replay is 0 and the extra buffer holds 1 with DROP_OLDEST, so emitting never suspends; a
        // second signal sent before the collector runs replaces the first, and a burst of changes
        // collapses into one pending signal.
        eventChannel = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        // Migration runs before the file is read, so the parse below sees the migrated contents.
        ServiceLocator.migrationManager.getValue().migrateIfNeeded();
        UserSettings userSettings;
        if (!storageFile.exists()) {
            userSettings = new UserSettings();
        } else {
            String contents;
            try {
                if (storageFile.exists()) {
                    contents = FilesKt.readText(storageFile, Charsets.UTF_8);
                } else {
                    contents = null;
                }
            } catch (Throwable error) {
                ((AndroidLogger) ServiceLocator.logger.getValue()).logException("[Storage][readFile]", error);
                EventLogger.log(ServiceLocator.eventLogger.getValue(), "sk_exception", 0, 0, 0,
                        "[Storage][readFile]", error.getMessage(), 638);
                ((pellevan.saykit.platform.CrashlyticsExceptionReporter) ServiceLocator.crashlytics.getValue())
                        .reportException(error);
                // A read failure is logged, sent as an sk_exception event and reported, then
                // handled like a missing file by falling back to defaults.
                contents = null;
            }
            if (contents == null) {
                userSettings = new UserSettings();
            } else {
                try {
                    TypeToken<UserSettings> typeToken = new UserSettingsTypeToken();
                    userSettings = (UserSettings) GsonHolder.gson.getValue().fromJson(contents, typeToken.getType());
                } catch (Throwable error) {
                    ((AndroidLogger) ServiceLocator.logger.getValue()).logException("[Storage][deserializeData]", error);
                    EventLogger.log(ServiceLocator.eventLogger.getValue(), "sk_exception", 0, 0, 0,
                            "[Storage][deserializeData]", error.getMessage(), 638);
                    ((pellevan.saykit.platform.CrashlyticsExceptionReporter) ServiceLocator.crashlytics.getValue())
                            .reportException(error);
                    // Parse failures are reported the same way. Gson can also return null, for
                    // example for an empty file, so both cases reach the default below.
                    userSettings = null;
                }
                if (userSettings == null) {
                    userSettings = new UserSettings();
                }
            }
        }
        consentWasGranted = userSettings.getConsetWasGranted();
        idfv = StringKt.trimOrNullIfBlank(userSettings.getIdfv());
        StorageState.premium = userSettings.isPremium();
        smartUser = userSettings.isSmartUser();
        playerId = StringKt.trimOrNullIfBlank(userSettings.getPlayerId());
        rateAppPopupShown = userSettings.getRateAppPopupWasShowed();
        overriddenSystemLanguage = userSettings.getOverriddenSystemLanguage();
        // Launched last, after every field has been assigned, so the started coroutine sees the
        // loaded values.
        BuildersKt.launch(ServiceLocator.container.getValue().getScope(),
                (CoroutineDispatcher) ((CoroutineContextHolder2) ServiceLocator.coroutineContexts.getValue()).defaultDispatcher.getValue(),
                CoroutineStart.DEFAULT, new FlowCollectionStarter());
    }

    /**
     * Synchronized on the receiver; when called on INSTANCE it holds the same monitor as LOCK.
     */
    public final synchronized Integer getOverriddenSystemLanguage() {
        return overriddenSystemLanguage;
    }
}
