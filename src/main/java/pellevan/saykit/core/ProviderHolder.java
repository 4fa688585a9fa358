/*
 * Exposes a logger and a settings object to code that needs both.
 */
package pellevan.saykit.core;

public interface ProviderHolder {
    Logger getLogger();

    ServiceMarker2 getSettings();
}
