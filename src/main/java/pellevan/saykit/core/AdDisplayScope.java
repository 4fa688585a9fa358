/*
 * Enumerates six ad display scopes, each built with an integer code, plus one shared static lookup
 * object.
 */
package pellevan.saykit.core;

public enum AdDisplayScope {
    AdsAll(4),
    AdsAllOrGameBackground(5),
    AdsBackground(2),
    AdsBackgroundAndGameBackground(3),
    All(6),
    GameBackground(1);

    public static final AdDisplayScopeLookup lookup = new AdDisplayScopeLookup();

    AdDisplayScope(int code) {
    }
}
