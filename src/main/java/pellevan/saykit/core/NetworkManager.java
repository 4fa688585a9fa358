package pellevan.saykit.core;

/**
 * The network manager the dependency containers hand out (SdkComponents.getNetwork).
 */
public interface NetworkManager {
}
