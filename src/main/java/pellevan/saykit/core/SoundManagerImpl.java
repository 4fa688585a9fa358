package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Forwards each dependency getter to delegate.
 */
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

    /**
     * Returns at once when disable_sound_manager is set; otherwise PlaySoundCoroutine runs on the
     * delegate's dispatcher. Assumes the runtime store is a RuntimeSync.
     */
    public void playSoundIfEnabled() {
        RemoteConfig remoteConfig = ((RuntimeSync) delegate.getRuntime()).getRuntimeProvider();
        if (BooleanFlags.isTrue(remoteConfig.getRuntime().getDisable_sound_manager())) {
            return;
        }
        BuildersKt.launch$default(delegate.getDispatcher(), null, null, new PlaySoundCoroutine(this, null), 3, null);
    }

    @Override
    public SoundPlayer getPlayer() {
        return delegate.getPlayer();
    }
}
