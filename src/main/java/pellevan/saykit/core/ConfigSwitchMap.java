/*
 * Holds a lookup table from ConfigMode positions to switch case numbers, built once when the class
 * loads.
 */
package pellevan.saykit.core;

public abstract class ConfigSwitchMap {
    public static final int[] $SwitchMap$pellevan$saykit$core$ConfigMode;

    static {
        // Only index 4 is set, to case 1; every other mode stays 0, which selects the default
        // branch.
        int[] modeMap = new int[ConfigMode.allValues().length];
        try {
            modeMap[4] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pellevan$saykit$core$ConfigMode = modeMap;
        int[] stateMap = new int[ConfigState.allValues().length];
        try {
            stateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConfigStateEntry entry = ConfigState.SECOND;
            stateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
