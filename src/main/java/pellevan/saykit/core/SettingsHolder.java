/*
 * Extends AppDependencies6 with access to a settings store.
 */
package pellevan.saykit.core;

public interface SettingsHolder extends AppDependencies6 {
    SettingsStore getSettings();
}
