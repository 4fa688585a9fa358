/*
 * Looks up the installed package's version code and name once, at construction, falling back to 0
 * and an empty string when the lookup fails.
 */
package pellevan.shared.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import pellevan.shared.util.StringKt;

public final class AppVersion implements AppInfo.Version {
    public final int code;
    public final String name;

    public AppVersion(AppInfoImpl appInfo) {
        PackageManager packageManager = appInfo.dependencies.getContext().getPackageManager();
        String packageName = appInfo.packageName;
        PackageInfo info = null;
        try {
            // 128 is PackageManager.GET_META_DATA; any throwable, such as the package not being
            // found, leaves info null and selects the fallback.
            info = packageManager.getPackageInfo(packageName, 128);
        } catch (Throwable e) {}
        if (info == null) {
            code = 0;
            this.name = StringKt.emptyString();
        } else {
            code = info.versionCode;
            this.name = StringKt.getTrimOrEmpty(info.versionName);
        }
    }

    @Override
    public final int getCode() {
        return code;
    }

    @Override
    public final String getName() {
        return name;
    }
}
