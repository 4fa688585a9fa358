/*
 * Shows a consent dialog and reports the user's choices as a flow: each privacy-link tap emits
 * Unit, and pressing OK closes the flow. show logs the texts and returns a callback flow driven by
 * ConsentPopupCoroutine. createDialog builds the dialog wired to that flow's send channel. The OK
 * button stays disabled until the accept toggle is selected, so it cannot be pressed before the
 * user has ticked it. Logger, activity provider and coroutine contexts are forwarded from the
 * injected dependencies.
 */
package pellevan.saykit.core;

import android.app.Activity;
import android.app.Dialog;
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

public final class UnityConsentPopup implements UnityConsentPopupContract, UnityConsentPopupDependencies {
    public final UnityConsentPopupDependencies delegate;

    public UnityConsentPopup(UnityConsentPopupDependencies dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    public static final void onPrivacyButtonClick(UnityConsentPopup unityConsentPopup, SendChannel channel, View view) {
        ((AndroidLogger) unityConsentPopup.delegate.getLogger()).logDebug("[UnityConsentPopup][onPrivacyButtonClick]");
        // trySendBlocking waits while the channel cannot take the value at once, rather than
        // dropping the tap.
        ChannelsKt.trySendBlocking(channel, Unit.INSTANCE);
    }

    public static final void onAcceptButtonClick(UnityConsentPopup unityConsentPopup, SendChannel channel, View view) {
        ((AndroidLogger) unityConsentPopup.delegate.getLogger()).logDebug("[UnityConsentPopup][onAcceptButtonClick]");
        // Closes the channel, which ends the popup flow
        channel.close(null);
    }

    public final Flow show(String str, String str2, String str3, String str4, String str5) {
        ((AndroidLogger) getLogger()).logDebug("[UnityConsentPopup][show] title=" + str + ", description=" + str2 + ", buttonAccept=" + str3 + ", buttonOk=" + str4 + ", privacy=" + str5);
        return FlowKt.callbackFlow(new ConsentPopupCoroutine(this, str, str2, str3, str4, str5, null));
    }

    /**
     * The new state is taken from the accept label's current selection. On the first tap the label
     * goes from unselected to selected, so the icon and label become selected and OK is enabled. A
     * second tap reverses all three.
     */
    public static final void onAcceptToggle(TextView textView, View view, TextView textView2, View view2) {
        boolean z = !textView.isSelected();
        view.setSelected(z);
        textView.setSelected(z);
        textView2.setEnabled(z);
    }

    /**
     * Builds the dialog without showing it. The channel passed in receives the privacy and OK
     * button events.
     */
    public final Dialog createDialog(SendChannel channel, Activity activity, String str, String str2, String str3, String str4, String str5) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.sk_consent_unity, null);
        Dialog dialog = new Dialog(activity, R.style.sk_consent_unity);
        // Not cancelable, so a back press cannot dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowConfigurator.configure(window);
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Read after setContentView, which gives the inflated view its parent's layout params.
        // Inflating with a null root leaves none, so this order is required.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        // Centered, no wider than the screen or the configured maximum
        layoutParams2.gravity = 17;
        int widthMax = R.dimen.sk_consent_unity_width_max;
        // For example, a 1080 px wide screen with a 960 px maximum gives 960, and a 720 px screen
        // gives 720.
        layoutParams2.width = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDimensionPixelSize(widthMax));
        TextView textView = (TextView) inflate.findViewById(R.id.sk_consent_unity_title);
        textView.setText(str);
        ((TextView) inflate.findViewById(R.id.sk_consent_unity_description)).setText(str2);
        View findViewById = inflate.findViewById(R.id.sk_consent_unity_icon_accept);
        // The icon and accept label start unselected and OK starts disabled, matching the state
        // that onAcceptToggle flips from.
        findViewById.setSelected(false);
        TextView textView2 = (TextView) inflate.findViewById(R.id.sk_consent_unity_button_accept);
        textView2.setSelected(false);
        textView2.setText(str3);
        TextView textView3 = (TextView) inflate.findViewById(R.id.sk_consent_unity_button_ok);
        textView3.setEnabled(false);
        textView3.setText(str4);
        textView3.setOnClickListener(v -> onAcceptButtonClick(this, channel, v));
        textView2.setOnClickListener(v -> onAcceptToggle(textView2, findViewById, textView3, v));
        TextView textView4 = (TextView) inflate.findViewById(R.id.sk_consent_unity_privacy);
        textView4.setText(str5);
        textView4.setOnClickListener(v -> onPrivacyButtonClick(this, channel, v));
        return dialog;
    }

    @Override
    public final ActivityProvider getActivityProvider() {
        return this.delegate.getActivityProvider();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }
}
