/*
 * Builds an app update dialog with a title, a description and one button, and returns a callback
 * flow for it. show only logs the texts and returns a flow built by AppUpdatePopupFetcher.
 * createDialog inflates the layout, sizes and centers it, and wires the button to onButtonClick,
 * which sends Unit into the channel it was given. The logger, activity provider and coroutine
 * contexts all come from the wrapped services.
 */
package pellevan.saykit.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import kotlin.Unit;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import pellevan.saykit.R;

public final class AppUpdatePopup implements AppUpdateDependencies, AppUpdateServices {
    public final AppUpdateServices services;

    public static final void onButtonClick(AppUpdatePopup appUpdatePopup, SendChannel continuation, View view) {
        ((AndroidLogger) appUpdatePopup.services.getLogger()).logDebug("[AppUpdatePopup][onButtonClick]");
        // trySendBlocking blocks the click thread only while the channel is full; a closed channel
        // gives a failed result, which is ignored here.
        ChannelsKt.trySendBlocking(continuation, Unit.INSTANCE);
    }

    @Override
    public final Logger getLogger() {
        return services.getLogger();
    }

    public final Flow<Unit> show(String title, String description, String buttonText) {
        Logger logger = services.getLogger();
        // The full texts are logged on each call to show.
        String message = "[AppUpdatePopup][show] title=" + title + ", description=" + description + ", button=" + buttonText;
        ((AndroidLogger) logger).logDebug(message);
        // callbackFlow is cold, so the fetcher's block runs once for each collection and not when
        // show is called.
        return FlowKt.callbackFlow(new AppUpdatePopupFetcher(this, title, description, buttonText, null));
    }

    public final Dialog createDialog(SendChannel continuation, Activity activity, String title, String description, String buttonText) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sk_app_update, null);
        Dialog dialog = new Dialog(activity, R.style.sk_app_update);
        // Back presses and touches outside the dialog do not dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowUtils.setDisplayCutoutMode(window);
        // The window is laid out edge to edge instead of being inset by the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The params are read after setContentView has attached the view; the cast expects them to
        // be FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // 17 is Gravity.CENTER, which centers the card in the window.
        params.gravity = 17;
        int maxWidthRes = R.dimen.sk_app_update_width_max;
        Resources resources = activity.getResources();
        int maxWidth = resources.getDimensionPixelSize(maxWidthRes);
        // The width is the screen width capped by the resource maximum. For example, a 1080 px
        // screen with a 900 px maximum gives 900, and a 720 px screen gives 720.
        params.width = Math.min(resources.getDisplayMetrics().widthPixels, maxWidth);
        TextView button = (TextView) view.findViewById(R.id.sk_app_update_button);
        button.setText(buttonText);
        button.setOnClickListener(clicked -> onButtonClick(this, continuation, clicked));
        ((TextView) view.findViewById(R.id.sk_app_update_description)).setText(description);
        ((TextView) view.findViewById(R.id.sk_app_update_title)).setText(title);
        return dialog;
    }

    public AppUpdatePopup(AppUpdateServices services) {
        this.services = services;
    }

    @Override
    public final ActivityProvider getDispatcher() {
        return services.getDispatcher();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return services.getCoroutineContexts();
    }
}
