package ads.player;

/**
 * interface for completion callback
 */
public interface CompletionCallback {
    /**
     * Called with no arguments, so it reports no result or error.
     */
    void onFinished();
}
