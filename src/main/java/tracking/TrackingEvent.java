package tracking;

/**
 * An event a player view reports to the ad's trackers.
 */
public interface TrackingEvent {
}
