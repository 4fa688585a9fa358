/*
 * Plays a sound unless the runtime config disables it, by launching PlaySoundCoroutine on the
 * delegate's scope. All the other getters forward to delegate.
 */
package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SoundManagerImpl
implements SoundManager, SoundManagerDependencies {

    public final SoundManagerDependencies delegate;

    public SoundManagerImpl(DependencyContainer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Logger getLogger() {
        return delegate.getLogger();
    }

    @Override
    public EventLogger getEventsTracker() {
        return delegate.getEventsTracker();
    }

    @Override
    public ConfigStore getRuntime() {
        return delegate.getRuntime();
    }

    @Override
    public CoroutineScope getDispatcher() {
        return delegate.getDispatcher();
    }

    public void playSoundIfEnabled() {
        // Assumes getRuntime returns a RuntimeSync. The config is fetched on every call, so a
        // change to disable_sound_manager takes effect on the next call.
        RemoteConfigData remoteConfig = ((RuntimeSync) delegate.getRuntime()).getRuntimeProvider();
        if (BooleanFlags.isEnabled(remoteConfig.getRuntime().getDisable_sound_manager())) {
            return;
        }
        // launch returns at once; the sound plays asynchronously, and this method neither waits
        // for it nor reports a failure.
        BuildersKt.launch(delegate.getDispatcher(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaySoundCoroutine(this, null));
    }

    @Override
    public SoundPlayer getPlayer() {
        return delegate.getPlayer();
    }
}
