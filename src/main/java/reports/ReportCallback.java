package reports;

/**
 * A callback handed to EventDispatcher.postCallback for delivery on the main thread.
 */
public interface ReportCallback {
}
