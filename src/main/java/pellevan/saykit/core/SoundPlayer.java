package pellevan.saykit.core;

/**
 * The sound source SoundManagerImpl follows: the device's media volume (VolumeProvider, whose
 * implementation is VolumeMonitor).
 */
public interface SoundPlayer {
}
