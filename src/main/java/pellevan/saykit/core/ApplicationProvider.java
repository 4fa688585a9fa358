package pellevan.saykit.core;

import android.app.Application;

/**
 * Gives the application whose activity callbacks are observed.
 */
public interface ApplicationProvider {
    Application getApplication();
}
