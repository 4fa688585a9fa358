/*
 * Exposes the app's package name and version, read through the supplied context. The package name
 * is read once in the constructor, and it must be assigned before AppVersion is built, because
 * AppVersion reads packageName from this instance.
 */
package pellevan.shared.common;

import android.content.Context;

public final class AppInfoImpl implements AppInfo, AppInfo.Dependencies {
    public final AppInfo.Dependencies dependencies;
    public final String packageName;
    public final AppVersion version;

    public AppInfoImpl(AppInfo.Dependencies dependencies) {
        this.dependencies = dependencies;
        packageName = dependencies.getContext().getPackageName();
        version = new AppVersion(this);
    }

    @Override
    public final Context getContext() {
        return dependencies.getContext();
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    @Override
    public final AppInfo.Version getVersion() {
        return version;
    }
}
