/*
 * Gives a component its logger and a Disposable from one provider.
 */
package pellevan.saykit.core;

public interface CoreServices {
    Logger getLogger();

    Disposable getDisposable();
}
