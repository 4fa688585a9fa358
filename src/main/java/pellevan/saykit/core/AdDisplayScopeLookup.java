package pellevan.saykit.core;

/**
 * The companion of AdDisplayScope. The scopes are used by their declaration order (the ANR
 * tracker's rules), so it holds nothing itself.
 */
public final class AdDisplayScopeLookup {
}
