/*
 * An ActivityResultRegistry that turns launched contracts into runtime permission requests on the
 * bridge activity. The contract builds an intent. If its action is the permission-request action,
 * the permission names in its extra go to ActivityCompat.requestPermissions with the same request
 * code.
 */
package pellevan.bridge.unity;

import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

public final class PermissionLauncher extends ActivityResultRegistry {

    public final SayKitBridgeActivity activity;

    public PermissionLauncher(SayKitBridgeActivity sayKitBridgeActivity) {
        this.activity = sayKitBridgeActivity;
    }

    // Only permission requests are dispatched; other contracts are ignored.
    @Override
    public final <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
        SayKitBridgeActivity sayKitBridgeActivity = this.activity;
        Intent intent = contract.createIntent(sayKitBridgeActivity, input);
        String action = intent.getAction();
        // The action must be non-null and pass both the hash test and the exact string comparison.
        if (action == null || action.hashCode() != -1837081951 || !action.equals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")) {
            return;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        // If the intent carries no permissions extra, no request is made.
        if (stringArrayExtra != null) {
            ActivityCompat.requestPermissions(sayKitBridgeActivity, stringArrayExtra, requestCode);
        }
    }
}
