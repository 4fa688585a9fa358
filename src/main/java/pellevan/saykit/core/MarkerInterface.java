package pellevan.saykit.core;

/**
 * Marks a type the SDK treats as its own: an activity of the SDK counts towards the game's session
 * like the game's activity, and ad events share the one type their collectors take.
 */
public interface MarkerInterface {
}
