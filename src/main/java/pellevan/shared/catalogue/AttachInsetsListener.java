/*
 * A one-shot attach listener that asks for window insets to be dispatched to a target view once
 * the observed view is first attached to a window.
 */
package pellevan.shared.catalogue;

import android.view.View;

public final class AttachInsetsListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final View target;

    public AttachInsetsListener(View view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View attachedView) {
        // One-shot listener: unregisters itself on the first attach.
        view.removeOnAttachStateChangeListener(this);
        // The request is made after attachment, so the inset pass can reach the target.
        androidx.core.view.ViewCompat.requestApplyInsets(target);
    }

    @Override
    public final void onViewDetachedFromWindow(View attachedView) {}
}
