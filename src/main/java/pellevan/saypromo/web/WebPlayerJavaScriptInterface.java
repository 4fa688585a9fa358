/*
 * Bridge object that the web player exposes to page JavaScript. Each @JavascriptInterface method
 * passes its loose string arguments through nullIfJsUndefined and turns the params string into a
 * map with JsParamsParser. It then hands the result to one of the callbacks given to the
 * constructor. onOpenAdLink additionally builds a LinkData through LinkMapper, using store IDs
 * read from params. WebView invokes these methods on its JavaScript bridge thread rather than the
 * main thread, so the callbacks must not assume the UI thread.
 */
package pellevan.saypromo.web;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import android.webkit.JavascriptInterface;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pellevan.saypromo.common.JsParamsParser;
import pellevan.saypromo.common.LinkMapper;
import pellevan.saypromo.model.data.LinkData;
import pellevan.saypromo.util.StringKt;

public final class WebPlayerJavaScriptInterface {
    /**
     * Parses the params string sent by the page into a map; the result may be null, and the
     * callers here allow for that.
     */
    private final JsParamsParser jsParamsParser;
    private final LinkMapper linkMapper;
    private final Function2 onClick;
    private final Function0 onClose;
    private final Function4 onEvent;
    private final Function1 onOpenLink;
    private final Function0 onCheckAudioSettings;

    public WebPlayerJavaScriptInterface(JsParamsParser jsParamsParser, LinkMapper linkMapper, Function2 onClick, Function0 onClose, Function4 onEvent, Function1 onOpenLink, Function0 onCheckAudioSettings) {
        this.jsParamsParser = jsParamsParser;
        this.linkMapper = linkMapper;
        this.onClick = onClick;
        this.onClose = onClose;
        this.onEvent = onEvent;
        this.onOpenLink = onOpenLink;
        this.onCheckAudioSettings = onCheckAudioSettings;
    }

    @JavascriptInterface
    public final void click(@Nullable String target, @Nullable String params) {
        // The target and the params are each normalized first, so "undefined", "null" or blank
        // strings from JavaScript reach the callback as null.
        this.onClick.invoke(StringKt.nullIfJsUndefined(target), this.jsParamsParser.toMap(StringKt.nullIfJsUndefined(params)));
    }

    @JavascriptInterface
    public final void onCheckAudioSettings() {
        this.onCheckAudioSettings.invoke();
    }

    @JavascriptInterface
    public final void onClose() {
        this.onClose.invoke();
    }

    @JavascriptInterface
    public final void onOpenAdLink(@Nullable String source, @Nullable String link, @Nullable String params) {
        Map map = this.jsParamsParser.toMap(StringKt.nullIfJsUndefined(params));
        // The store IDs are read from the params map only when it exists and stay null otherwise.
        // The link itself goes to the mapper as the page sent it, without normalization, while the
        // source is normalized.
        LinkData linkData = this.linkMapper.map(link, map != null ? (String) map.get("storeID") : null, StringKt.nullIfJsUndefined(source), map != null ? (String) map.get("amazonStoreID") : null);
        this.onOpenLink.invoke(linkData);
    }

    @JavascriptInterface
    public final void onTrackEvent(@NotNull String name, @Nullable String value, @Nullable String extra, @Nullable String params) {
        // The event name is passed on as it is. Only value, extra and params go through
        // normalization.
        this.onEvent.invoke(name, StringKt.nullIfJsUndefined(value), StringKt.nullIfJsUndefined(extra), this.jsParamsParser.toMap(StringKt.nullIfJsUndefined(params)));
    }
}
