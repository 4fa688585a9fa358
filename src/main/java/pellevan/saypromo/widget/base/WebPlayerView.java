package pellevan.saypromo.widget.base;

import kotlin.text.StringsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.net.Uri;

import androidx.webkit.ScriptHandler;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.SetsKt;

import pellevan.saypromo.SayPromoServiceLocator;
import pellevan.saypromo.SayPromoServiceLocatorKt;
import pellevan.saypromo.SayPromoThrowable;
import pellevan.saypromo.common.DeviceAudioInfo;
import pellevan.saypromo.common.DeviceInfo;
import pellevan.saypromo.common.JsParamsParser;
import pellevan.saypromo.common.LinkMapper;
import pellevan.saypromo.manager.FilesManager;
import pellevan.saypromo.model.data.LinkData;
import pellevan.saypromo.web.WebPlayerJavaScriptInterface;

public abstract class WebPlayerView extends WebView {
    /**
     * Read at the time of each event, so setting it after construction or start still receives
     * later events; while it is null, events are dropped.
     */
    Callback callback;
    /**
     * Set on each page finish and never cleared in this class. It gates whether pause and resume
     * push visibility at once or leave it for onPageFinished.
     */
    boolean isReady;
    /**
     * Starts false, so the first push at page finish reports hidden unless resume was called
     * before.
     */
    private boolean isVisible;
    /**
     * A LinkedHashMap keeps insertion order, so the generated window assignments run in the order
     * they were given.
     */
    private final LinkedHashMap startupAssignments = new LinkedHashMap();
    /**
     * Handles from addDocumentStartJavaScript, kept so the scripts can be removed before a new
     * install and on stop.
     */
    private final List documentStartHandlers = new ArrayList();
    /**
     * Non-null only when document-start scripts are unsupported; onPageFinished then evaluates it
     * instead.
     */
    private String fallbackStartupScript;

    /**
     * Receiver for everything the page and the WebView report. The click, close, event and link
     * calls from the JavaScript interface arrive on WebView's bridge thread.
     */
    public interface Callback {
        void onClick(String target, Map params);

        void onClose();

        void onError(SayPromoThrowable.Web error);

        void onEvent(String name, String value, String extra, Map params);

        void onOpenLink(LinkData linkData);
    }

    /**
     * Removes the scripts from any earlier start before adding new ones, so repeated starts don't
     * stack old assignments. The fallback is also cleared first, so an empty assignment map leaves
     * no startup script on either path.
     */
    private final void installDocumentStartScripts() {
        for (ScriptHandler handler : (List<ScriptHandler>) this.documentStartHandlers) {
            try {
                handler.remove();
            } catch (Throwable error) {
                // A handler that fails to remove is dropped all the same.
            }
        }
        this.documentStartHandlers.clear();
        this.fallbackStartupScript = null;
        if (this.startupAssignments.isEmpty()) {
            return;
        }
        String script = buildStartupScript(this.startupAssignments);
        // The "*" rule lets the script run in frames of any origin.
        Set allowedOrigins = SetsKt.setOf("*");
        // Where supported, the script runs before page scripts on each load. Otherwise it is
        // evaluated when each load finishes, before the page is marked ready.
        if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            ScriptHandler handler = WebViewCompat.addDocumentStartJavaScript(this, script, allowedOrigins);
            this.documentStartHandlers.add(handler);
            return;
        }
        this.fallbackStartupScript = script;
    }

    /**
     * Maps the /saypromo/ path on the asset loader's default appassets.androidplatform.net domain
     * onto the given directory. For example, .../saypromo/abc/index.html is read from
     * <directory>/abc/index.html.
     */
    private final WebViewAssetLoader buildAssetLoaderRoot(Context context, File directory) {
        return new WebViewAssetLoader.Builder().addPathHandler("/saypromo/", new WebViewAssetLoader.InternalStoragePathHandler(context, directory)).build();
    }

    /**
     * Each entry becomes "window.<key> = <value>;" with both parts inserted as written, so every
     * value must be a valid JavaScript expression. For example, {config: "{\"a\":1}", extra: null}
     * gives window.config = {"a":1};window.extra = {};.
     */
    private final String buildStartupScript(Map startupAssignments) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) startupAssignments.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (value == null) {
                value = "{}";
            }
            sb.append("window.");
            sb.append(key);
            sb.append(" = ");
            sb.append(value);
            sb.append(";");
        }
        String script = sb.toString();
        return script;
    }

    /**
     * Serializes the audio state to JSON and passes it to the page as a single-quoted string
     * argument. For example, volume 5 with mode text "m" sends
     * setAudioSettings('{"volume":5,"switchState":"m"}').
     */
    private final void setAudioSettings(int volume, String ringerMode) {
        try {
            JSONObject json = new JSONObject();
            json.put("volume", volume);
            json.put("switchState", ringerMode);
            String jsonString = json.toString();
            // Backslashes are doubled before quotes are escaped. Done the other way round, the
            // backslash added before each quote would be doubled too and would end the string
            // literal early.
            String escapedBackslashes = StringsKt.replace(jsonString, "\\", "\\\\", false);
            evaluateJavascript("window.sayPromoBridge.setAudioSettings('" + StringsKt.replace(escapedBackslashes, "'", "\\'", false) + "')", null);
        } catch (JSONException e) {
            // JSONException is checked; this rethrows it without declaring it.
            throw sneakyThrow(e);
        }
    }

    final void setDarkMode() {
        // The boolean resource is inserted as a bare true or false literal.
        evaluateJavascript("window.sayPromoBridge.setDarkMode(" + getResources().getBoolean(pellevan.saypromo.SayPromoResources.bool.sp_dark_mode) + ")", null);
    }

    final void setDeviceName(DeviceInfo deviceInfo) {
        // String.valueOf turns a null name into the text "null" rather than failing.
        String name = String.valueOf(deviceInfo.getName());
        // Escape the name so it cannot break out of the JS string literal
        String escapedName = StringsKt.replace(StringsKt.replace(name, "\\", "\\\\", false), "'", "\\'", false);
        evaluateJavascript("window.sayPromoBridge.setDeviceName('" + escapedName + "')", null);
    }

    final void setLocale() {
        String language = Locale.getDefault().getLanguage();
        // Sends the default locale's language code, such as "en", as a string literal.
        evaluateJavascript("window.sayPromoBridge.setLocale('" + language + "')", null);
    }

    final void setReady() {
        evaluateJavascript("window.sayPromoBridge.setReady()", null);
    }

    final void setVisibility() {
        // Sends the current isVisible flag as a bare boolean literal.
        evaluateJavascript("window.sayPromoBridge.setVisibility(" + this.isVisible + ")", null);
    }

    public WebPlayerView(Context context) {
        super(context);
        // In a layout editor preview no service locator is needed, so setup stops here and the
        // view stays a plain WebView.
        if (isInEditMode()) {
            return;
        }
        SayPromoServiceLocator sayPromoServiceLocator = SayPromoServiceLocatorKt.getSayPromoServiceLocator(getContext());
        final DeviceInfo deviceInfo = sayPromoServiceLocator.getDeviceInfo();
        final JsParamsParser jsParamsParser = sayPromoServiceLocator.getJsParamsParser();
        final LinkMapper linkMapper = sayPromoServiceLocator.getLinkMapper();
        final FilesManager filesManager = sayPromoServiceLocator.getFilesManager();
        final DeviceAudioInfo deviceAudioInfo = sayPromoServiceLocator.getDeviceAudioInfo();
        // Built once per view and captured by shouldInterceptRequest below.
        final WebViewAssetLoader assetLoader = buildAssetLoaderRoot(getContext(), filesManager.getCreativesCacheDirectory());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        // Local files are not loaded through file URLs; creatives reach the page only through the
        // asset loader's https URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so resources are always fetched rather than taken from
        // the HTTP cache.
        settings.setCacheMode(2);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Lets creative media start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Full-screen custom views, such as expanded video, are added to this view's parent. The
        // parent is cast to ViewGroup, so the view must sit inside one.
        setWebChromeClient(new WebChromeClient() {
            private View view;

            @Override
            public void onHideCustomView() {
                ViewParent parent = WebPlayerView.this.getParent();
                ((ViewGroup) parent).removeView(this.view);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling and returning true suppresses alert dialogs; the page's alert()
                // returns at once without showing anything.
                result.cancel();
                return true;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                this.view = view;
                ViewParent parent = WebPlayerView.this.getParent();
                ((ViewGroup) parent).addView(view);
            }
        });
        // Runs for every page finish. The fallback assignments are evaluated first, so window
        // values exist before the bridge calls, and setReady comes before the visibility push.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebPlayerView.this.isReady = true;
                if (WebPlayerView.this.fallbackStartupScript != null) {
                    WebPlayerView.this.evaluateJavascript(WebPlayerView.this.fallbackStartupScript, null);
                }
                WebPlayerView.this.setDarkMode();
                WebPlayerView.this.setDeviceName(deviceInfo);
                WebPlayerView.this.setLocale();
                WebPlayerView.this.setReady();
                WebPlayerView.this.setVisibility();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SayPromoThrowable.Web web = new SayPromoThrowable.Web("onReceivedError: code=" + errorCode + ", description=" + description + ", url=" + failingUrl);
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onError(web);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Returning true tells WebView the crash was handled so the app process survives.
                // Under the WebView contract this instance can't be used again, so the callback
                // owner has to replace it.
                SayPromoThrowable.Web web = new SayPromoThrowable.Web("WebView render process gone: didCrash=" + (detail != null ? Boolean.valueOf(detail.didCrash()) : null));
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onError(web);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Requests for the appassets domain are answered from the cache directory. The
                // loader returns null for other URLs, and WebView then loads those from the
                // network as usual.
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url;
                String uri = ((url = request.getUrl()) == null) ? null : url.toString();
                if (uri == null) {
                    uri = "";
                }
                if (StringsKt.startsWith(uri, "https://appassets.androidplatform.net/", false)) {
                    return false;
                }
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onOpenLink(new LinkData.Browser(uri));
                }
                return true;
            }
        });
        // Exposed to the page as window.SayPromo. Each lambda forwards to the callback current at
        // call time, returning Unit whether or not one is set.
        addJavascriptInterface(new WebPlayerJavaScriptInterface(jsParamsParser, linkMapper, new Function2() {
            @Override
            public final Unit invoke(Object target, Object params) {
                Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onClick((String) target, (Map) params);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }, new Function0() {
            @Override
            public final Unit invoke() {
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onClose();
                }
                return Unit.INSTANCE;
            }
        }, new Function4() {
            @Override
            public final Unit invoke(Object name, Object value, Object extra, Object params) {
                Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onEvent((String) name, (String) value, (String) extra, (Map) params);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }, new Function1() {
            @Override
            public final Unit invoke(Object linkData) {
                Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onOpenLink((LinkData) linkData);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }, new Function0() {
            @Override
            public final Unit invoke() {
                final WebPlayerView webPlayerView = WebPlayerView.this;
                // The request arrives on the JavaScript bridge thread, while evaluateJavascript
                // must run on the UI thread, so the push is posted to it.
                webPlayerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        webPlayerView.setAudioSettings(deviceAudioInfo.getVolume(), deviceAudioInfo.getRingerMode().getText());
                    }
                });
                return Unit.INSTANCE;
            }
        }), "SayPromo");
        // Color 0 makes the background fully transparent, and the initial scale of 100 shows the
        // page at 100 percent.
        setBackgroundColor(0);
        setInitialScale(100);
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML with
     * attributes; any change to one must be mirrored in the other.
     */
    public WebPlayerView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (isInEditMode()) {
            return;
        }
        SayPromoServiceLocator sayPromoServiceLocator = SayPromoServiceLocatorKt.getSayPromoServiceLocator(getContext());
        final DeviceInfo deviceInfo = sayPromoServiceLocator.getDeviceInfo();
        final JsParamsParser jsParamsParser = sayPromoServiceLocator.getJsParamsParser();
        final LinkMapper linkMapper = sayPromoServiceLocator.getLinkMapper();
        final FilesManager filesManager = sayPromoServiceLocator.getFilesManager();
        final DeviceAudioInfo deviceAudioInfo = sayPromoServiceLocator.getDeviceAudioInfo();
        final WebViewAssetLoader assetLoader = buildAssetLoaderRoot(getContext(), filesManager.getCreativesCacheDirectory());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        // LOAD_NO_CACHE, as in the other constructor.
        settings.setCacheMode(2);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient() {
            private View view;

            @Override
            public void onHideCustomView() {
                ViewParent parent = WebPlayerView.this.getParent();
                ((ViewGroup) parent).removeView(this.view);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                this.view = view;
                ViewParent parent = WebPlayerView.this.getParent();
                ((ViewGroup) parent).addView(view);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebPlayerView.this.isReady = true;
                if (WebPlayerView.this.fallbackStartupScript != null) {
                    WebPlayerView.this.evaluateJavascript(WebPlayerView.this.fallbackStartupScript, null);
                }
                WebPlayerView.this.setDarkMode();
                WebPlayerView.this.setDeviceName(deviceInfo);
                WebPlayerView.this.setLocale();
                WebPlayerView.this.setReady();
                WebPlayerView.this.setVisibility();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SayPromoThrowable.Web web = new SayPromoThrowable.Web("onReceivedError: code=" + errorCode + ", description=" + description + ", url=" + failingUrl);
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onError(web);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                SayPromoThrowable.Web web = new SayPromoThrowable.Web("WebView render process gone: didCrash=" + (detail != null ? Boolean.valueOf(detail.didCrash()) : null));
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onError(web);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Serves cache-directory files for appassets URLs, exactly as in the other
                // constructor.
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url;
                String uri = ((url = request.getUrl()) == null) ? null : url.toString();
                if (uri == null) {
                    uri = "";
                }
                if (StringsKt.startsWith(uri, "https://appassets.androidplatform.net/", false)) {
                    return false;
                }
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onOpenLink(new LinkData.Browser(uri));
                }
                return true;
            }
        });
        addJavascriptInterface(new WebPlayerJavaScriptInterface(jsParamsParser, linkMapper, new Function2() {
            @Override
            public final Unit invoke(Object target, Object params) {
                Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onClick((String) target, (Map) params);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }, new Function0() {
            @Override
            public final Unit invoke() {
                WebPlayerView.Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onClose();
                }
                return Unit.INSTANCE;
            }
        }, new Function4() {
            @Override
            public final Unit invoke(Object name, Object value, Object extra, Object params) {
                Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onEvent((String) name, (String) value, (String) extra, (Map) params);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }, new Function1() {
            @Override
            public final Unit invoke(Object linkData) {
                Callback callback = WebPlayerView.this.callback;
                if (callback != null) {
                    callback.onOpenLink((LinkData) linkData);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }, new Function0() {
            @Override
            public final Unit invoke() {
                final WebPlayerView webPlayerView = WebPlayerView.this;
                // Posted to the UI thread because the request comes from the JavaScript bridge
                // thread.
                webPlayerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        webPlayerView.setAudioSettings(deviceAudioInfo.getVolume(), deviceAudioInfo.getRingerMode().getText());
                    }
                });
                return Unit.INSTANCE;
            }
        }), "SayPromo");
        setBackgroundColor(0);
        setInitialScale(100);
    }

    /**
     * Records the hidden state and pushes it only once the page is ready. Before that,
     * onPageFinished sends the stored value.
     */
    public final void pause() {
        this.isVisible = false;
        if (this.isReady) {
            setVisibility();
        }
    }

    public final void resume() {
        this.isVisible = true;
        if (this.isReady) {
            setVisibility();
        }
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces all earlier assignments, but they reach the page only at the next start().
     */
    public final void setStartupAssignments(Map assignments) {
        this.startupAssignments.clear();
        this.startupAssignments.putAll(assignments);
    }

    public final void start(String html) {
        try {
            installDocumentStartScripts();
            loadUrl("https://appassets.androidplatform.net/saypromo/" + html + "/index.html");
        } catch (Throwable error) {
            // A failure here is reported to the callback with a "[WebPlayerView][start]" prefix
            // instead of being thrown to the caller.
            SayPromoThrowable.Web web = new SayPromoThrowable.Web("[WebPlayerView][start] " + error.getMessage());
            Callback callback = this.callback;
            if (callback != null) {
                callback.onError(web);
            }
        }
    }

    /**
     * Removes the document-start scripts, stops loading and destroys the WebView. After this the
     * view can't be started again.
     */
    public final void stop() {
        for (ScriptHandler handler : (List<ScriptHandler>) this.documentStartHandlers) {
            try {
                handler.remove();
            } catch (Throwable error) {
                // A handler that fails to remove is dropped all the same.
            }
        }
        this.documentStartHandlers.clear();
        stopLoading();
        destroy();
    }

    // Throws any throwable without declaring it, the way compiled Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
