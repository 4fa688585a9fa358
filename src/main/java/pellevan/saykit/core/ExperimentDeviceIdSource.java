package pellevan.saykit.core;

/**
 * The experiment device id (edid) the game set. ExperimentDeviceIdStore is the implementation;
 * callers cast to it.
 */
public interface ExperimentDeviceIdSource {
}
