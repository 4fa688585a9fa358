/*
 * Keeps one lazily created shared instance and a static on/off flag, which creating the instance
 * sets to true.
 */
package ads.player;

public class SingletonFlag {
    private static SingletonFlag instance;
    private static boolean active;

    private SingletonFlag() {
        active = true;
    }

    public static SingletonFlag getInstance() {
        if (instance == null) {
            instance = new SingletonFlag();
        }
        return instance;
    }

    public void enable() {
        active = true;
    }

    /**
     * Clears the flag and drops the instance, so the next getInstance builds a new one and the
     * flag becomes true again.
     */
    public void release() {
        active = false;
        instance = null;
    }

    public void disable() {
        active = false;
    }

    public void activate() {
        active = true;
    }
}
