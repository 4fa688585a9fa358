package pellevan.saykit.core;

import android.app.Activity;
import android.app.Application;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Keeps the screen on show from the app's activity callbacks: the last resumed activity is the
 * game's (a UnityPlayerActivity) or another one's (an ad's). Before any activity resumes, the
 * game's screen with no name.
 */
public final class ScreenStateProviderImpl implements ScreenStateProvider {
    public volatile ScreenState current = new ScreenState(ScreenState.TYPE_GAME, null);

    public ScreenStateProviderImpl(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getName();
                current = activity instanceof UnityPlayerActivity
                        ? new ScreenState(ScreenState.TYPE_GAME, name)
                        : new AdScreenState(name);
            }
        });
    }
}
