/*
 * Getters for the clock store and the settings storage that settings code reads.
 */
package pellevan.saykit.core;

public interface SettingsHost {
    ConfigStore getClock();

    SettingsStorage getSettingsStorage();
}
