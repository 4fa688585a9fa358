/*
 * Controls the support shortcuts, with an enabled state flow that starts at false. refresh reads
 * the context menu flag from remote config and launches SupportShortcutInitAction on the main
 * scope with the resolved boolean.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SupportShortcutManager implements SupportShortcuts, SupportShortcutDependencies {
    public final SupportShortcutDependencies dependencies;
    public final MutableStateFlow<Boolean> enabledState;

    public SupportShortcutManager(SupportShortcutDependencies provider) {
        this.dependencies = provider;
        this.enabledState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    /**
     * The launch does not wait for the action, so refresh returns Unit right away and never
     * suspends. The continuation goes unused.
     */
    public Object refresh(Continuation continuation) {
        int property = RemoteConfigManager.INSTANCE.getCurrentConfig().getRuntime().getContext_menu_enabled();
        // The raw integer from config is turned into a boolean by BooleanFlags before it reaches
        // the init action.
        boolean isReallyEnabled = BooleanFlags.isEnabled(property);
        BuildersKt.launch(this.dependencies.getMainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SupportShortcutInitAction(this, isReallyEnabled));

        return Unit.INSTANCE;
    }

    @Override
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public EventLogger getEventLogger() {
        return this.dependencies.getEventLogger();
    }

    @Override
    public ConfigStore getConfigStore() {
        return this.dependencies.getConfigStore();
    }

    @Override
    public CoroutineScope getScope() {
        return this.dependencies.getScope();
    }

    @Override
    public Context getContext() {
        return this.dependencies.getContext();
    }

    @Override
    public AdsState getAdsState() {
        return this.dependencies.getAdsState();
    }

    @Override
    public CoroutineScope getMainScope() {
        return this.dependencies.getMainScope();
    }
}
