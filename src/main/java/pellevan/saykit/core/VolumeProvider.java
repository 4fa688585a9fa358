package pellevan.saykit.core;

/**
 * The device's media volume as it changes. VolumeMonitor is the implementation; callers cast to it.
 */
public interface VolumeProvider extends SoundPlayer {
}
