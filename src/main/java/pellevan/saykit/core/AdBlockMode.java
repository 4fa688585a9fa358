/*
 * Two modes, Normal and AdBlock, with a constructor that stores nothing.
 */
package pellevan.saykit.core;

public enum AdBlockMode {
    Normal,
    AdBlock;

    private AdBlockMode() {
    }
}
