package pellevan.saykit.core;

/**
 * The preferences the dependency containers hand out (AppComponent7.getPreferences, SdkComponents.getPreferences).
 */
public interface Preferences {
}
