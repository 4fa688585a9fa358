/*
 * Reports whether the app holds a given permission, checked through ContextCompat against the
 * supplied context.
 */
package pellevan.shared.manager;

import android.content.Context;

public final class PermissionManagerImpl implements PermissionManager, PermissionManager.Dependencies {
    public final PermissionManager.Dependencies dependencies;

    public PermissionManagerImpl(PermissionManager.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Context getContext() {
        return dependencies.getContext();
    }

    @Override
    public final boolean hasPermission(String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; a denied permission gives -1, so any non-zero
        // result yields false.
        return androidx.core.content.ContextCompat.checkSelfPermission(dependencies.getContext(), permission) == 0;
    }
}
