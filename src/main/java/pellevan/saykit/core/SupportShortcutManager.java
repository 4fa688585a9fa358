package pellevan.saykit.core;

import Ne.P_2;

import Qe.D_2;
import Qe.U_2;

import android.content.Context;

import oe.M_2;

public final class SupportShortcutManager implements SupportShortcuts, AdScreenContext {
    public final AdScreenContext dependencies;
    public final D_2 enabledState;

    public SupportShortcutManager(DependencyContainer provider) {
        this.dependencies = provider;
        this.enabledState = U_2.a(Boolean.FALSE);
    }

    /**
     * Reads context_menu_enabled from the current config and hands the update to the main scope.
     * It returns without waiting, so the shortcut may not be updated yet when it returns.
     */
    public Object refresh(te.f_2 continuation) {
        Boolean property = RemoteConfigManager.currentConfig.getRuntime().getContext_menu_enabled();
        boolean isReallyEnabled = BooleanFlags.toBoolean(property);
        Ne.i_2.d(this.dependencies.getMainScope(), null, null, new ShortcutUpdateAction(this, isReallyEnabled, null), 3, null);

        return M_2.a;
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
    public P_2 getScope() {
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
    public P_2 getMainScope() {
        return this.dependencies.getMainScope();
    }
}
