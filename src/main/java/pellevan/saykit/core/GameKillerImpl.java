package pellevan.saykit.core;

/**
 * The game killer on the SDK's log: the ANR tracker logs the kill through its dependencies.
 */
public final class GameKillerImpl implements GameKiller {
    public final SayKitComponent dependencies;

    public GameKillerImpl(SayKitComponent dependencies) {
        this.dependencies = dependencies;
    }
}
