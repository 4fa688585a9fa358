package pellevan.saykit.core;

/**
 * An activity other than the game's is on show (an ad network's full-screen activity).
 */
public final class AdScreenState extends ScreenState {
    public AdScreenState(String name) {
        super(TYPE_AD, name);
    }
}
