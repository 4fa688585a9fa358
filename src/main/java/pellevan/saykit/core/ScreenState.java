package pellevan.saykit.core;

/**
 * The screen on show when an ANR happens, as the anr events carry it: its kind (0: the game's,
 * 1: another activity's, such as an ad network's; AdScreenState) and the activity's class name.
 */
public class ScreenState {
    public static final int TYPE_GAME = 0;
    public static final int TYPE_AD = 1;

    private final int type;
    private final String name;

    public ScreenState(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public final int getType() {
        return type;
    }

    public final String getName() {
        return name;
    }
}
