/*
 * Lists two presentation modes, Direct and Deferred, with no extra data.
 */
package pellevan.saykit.core;

public enum PresentationMode {
    Direct,
    Deferred
}
