package pellevan.saykit.core;

/**
 * Remembers whether the game was opened from a push message. PushIntentRecordImpl is the
 * implementation; callers cast to it.
 */
public interface PushIntentRecord {
}
