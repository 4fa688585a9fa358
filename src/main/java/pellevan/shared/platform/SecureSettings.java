/*
 * Reads named values from Android's secure system settings. It also acts as its own Dependencies
 * by passing getContext through to the wrapped dependencies.
 */
package pellevan.shared.platform;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pellevan.shared.util.StringKt;

public final class SecureSettings implements SettingsProperty, SettingsProperty.Dependencies {

    public final SettingsProperty.Dependencies dependencies;

    public SecureSettings(@NonNull SettingsProperty.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public @NonNull Context getContext() {
        return dependencies.getContext();
    }

    @Override
    public @Nullable String get(@NonNull String name) {
        String value;
        try {
            // Any failure of the lookup yields null, and a missing or blank value is also turned
            // into null. Callers therefore see only trimmed, non-blank text or null.
            value = Settings.Secure.getString(dependencies.getContext().getContentResolver(), name);
        } catch (Throwable ignored) {
            return null;
        }
        return StringKt.trimOrNullIfBlank(value);
    }
}
