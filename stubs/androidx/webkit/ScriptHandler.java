// Stand-in for androidx.webkit.ScriptHandler (androidx.webkit is not served): the handle of an injected script.
package androidx.webkit;

public interface ScriptHandler {
    /** Stops injecting the script into documents loaded from now on. */
    void remove();
}
