/*
 * Reads the SDK version and the app key from the application's manifest meta-data once, at
 * construction, and keeps both as final fields. The constructor throws when the package lookup
 * fails, when the version is zero or negative, or when the app key comes back null. An instance
 * therefore exists only with a positive version and a non-null key.
 */
package pellevan.saykit.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import pellevan.shared.util.StringKt;

public final class ManifestSayKitConfig implements SayKitConfig {
    public final int saykitVersion;
    public final String appKey;

    public ManifestSayKitConfig(ContextProvider dependencyContainer) {
        try {
            Context context = dependencyContainer.getContext();
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt yields 0 for an absent key, and the check below rejects that together
            // with negative values.
            int versionCode = metaData.getInt("pellevan.saykit.version");
            if (versionCode <= 0) {
                throw new IllegalArgumentException("Failed to get SayKit version");
            }
            String appKey = StringKt.trimOrNullIfBlank(metaData.getString("pellevan.saykit.appKey"));
            if (appKey == null) {
                throw new IllegalArgumentException("Failed to get SayKit app key");
            }
            this.saykitVersion = versionCode;
            this.appKey = appKey;
        } catch (Throwable throwable) {
            // Any failure leaves through sneakyThrow without wrapping, so callers see its original
            // type. This includes the checked PackageManager.NameNotFoundException, and the
            // NullPointerException raised when the manifest has no meta-data and the bundle is
            // null.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
