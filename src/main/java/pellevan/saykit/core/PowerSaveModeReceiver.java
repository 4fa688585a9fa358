/*
 * Broadcast receiver that, on every broadcast it gets, reads the current power-save flag from the
 * handler's PowerManager and hands it to the callback.
 */
package pellevan.saykit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import kotlin.jvm.functions.Function1;

public final class PowerSaveModeReceiver extends BroadcastReceiver {
    public final Function1 callback;
    public final PowerStateHandler powerSource;

    public PowerSaveModeReceiver(Function1 callback, PowerStateHandler powerSource) {
        this.callback = callback;
        this.powerSource = powerSource;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored. The boolean is boxed before the call.
        callback.invoke(this.powerSource.powerManager.isPowerSaveMode());
    }
}
