package pellevan.saykit.core;

import Ne.P_2;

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
    public P_2 getDispatcher() {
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
        Ne.i_2.d(delegate.getDispatcher(), null, null, new PlaySoundCoroutine(this, null), 3, null);
    }

    @Override
    public SoundPlayer getPlayer() {
        return delegate.getPlayer();
    }
}
