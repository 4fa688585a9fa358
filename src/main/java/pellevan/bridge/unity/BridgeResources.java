/*
 * Non-instantiable class whose only member is a private constructor.
 */
package pellevan.bridge.unity;

public final class BridgeResources {
    private BridgeResources() {
    }
}
