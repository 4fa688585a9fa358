/*
 * Finds the views of a screen by id below the root passed to the constructor, each on first access
 * through a Lazy that then caches the result. The holder must be built from a view that contains
 * these sk_ ids; if an id is missing, that Lazy holds null. content and contentView share one
 * Lazy, so both return the same view.
 */
package pellevan.saykit.core;

import android.view.View;
import android.webkit.WebView;

import kotlin.Lazy;
import kotlin.LazyKt;

import pellevan.saykit.R;

public final class SdkViewHolder {
    public final View root;
    public final Lazy<View> cutout;
    public final Lazy<View> closeButton;
    public final Lazy<View> retryButton;
    public final Lazy<WebView> webView;
    /**
     * This field is untyped; contentView is the typed alias for the same Lazy.
     */
    public final Lazy content;
    public final Lazy<View> progress;
    public final Lazy<View> errorGroup;
    /** The sliding content panel (sk_content), as the purchase screen reads it. */
    public final Lazy<View> contentView;

    public SdkViewHolder(View root) {
        this.root = root;
        // LazyKt.lazy defaults to synchronized mode, so each lookup runs at most once even if
        // several threads read the value first at the same time.
        cutout = LazyKt.lazy(() -> findCutout(this));
        closeButton = LazyKt.lazy(() -> findCloseButton(this));
        retryButton = LazyKt.lazy(() -> findRetryButton(this));
        webView = LazyKt.lazy(() -> findWebView(this));
        content = LazyKt.lazy(() -> findContent(this));
        // The two fields share one Lazy, so only one findViewById call for sk_content ever
        // happens.
        contentView = content;
        progress = LazyKt.lazy(() -> findProgress(this));
        errorGroup = LazyKt.lazy(() -> findErrorGroup(this));
    }

    public static final View findCloseButton(SdkViewHolder holder) {
        return holder.root.findViewById(R.id.sk_close_button);
    }

    public static final View findContent(SdkViewHolder holder) {
        return holder.root.findViewById(R.id.sk_content);
    }

    public static final View findCutout(SdkViewHolder holder) {
        return holder.root.findViewById(R.id.sk_cutout);
    }

    public static final View findErrorGroup(SdkViewHolder holder) {
        return holder.root.findViewById(R.id.sk_error_group);
    }

    public static final View findProgress(SdkViewHolder holder) {
        return holder.root.findViewById(R.id.sk_progress);
    }

    public static final View findRetryButton(SdkViewHolder holder) {
        return holder.root.findViewById(R.id.sk_retry_button);
    }

    public static final WebView findWebView(SdkViewHolder holder) {
        // If sk_web_view is not a WebView, the cast throws on the first webView access, not at
        // construction.
        return (WebView) holder.root.findViewById(R.id.sk_web_view);
    }
}
