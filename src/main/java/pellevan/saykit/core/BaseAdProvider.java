package pellevan.saykit.core;

/**
 * A full-screen ad loader as its show callbacks (FullScreenAdCallback) see it: BaseAdLoader.
 */
public interface BaseAdProvider {
    /** The loaded ad's info; when none is held, null, and a warning is logged and tracked. */
    AdInfo requireAdInfo(String context);
}
