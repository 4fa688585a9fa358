package pellevan.saykit.core;

import android.content.Context;

/**
 * The game's PlayerPrefs file by its shared-preferences name: the package name plus
 * ".v2.playerprefs", as Unity names it (and ServiceLocator opens it).
 */
public final class PlayerPrefsImpl implements PlayerPrefs {
    public final String prefsName;

    public PlayerPrefsImpl(Context context) {
        this.prefsName = context.getPackageName() + ".v2.playerprefs";
    }
}
