package pellevan.saykit.core;

import Ne.P_2;

import Qe.C_2;
import Qe.J_2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import oe.B_2;

import pe.T_2;

import pellevan.saykit.SayKitDeepLinkReceivedCallback;

/**
 * Service getters all forward to appComponents. Deep links reach processDeepLink either directly
 * or through pending.
 */
public final class DeepLinkHandler implements DeepLinkSource, CoroutineServices {
    public SayKitDeepLinkReceivedCallback callback;
    public final CoroutineServices appComponents;
    public final C_2 deepLinks;
    public final ArrayList pending;

    public DeepLinkHandler(AppComponents appComponents) {
        this.appComponents = appComponents;
        this.deepLinks = J_2.b(0, 5, Pe.a_2.DROP_LATEST, 1, null);
        this.pending = new ArrayList<>();
    }

    @Override
    public final ErrorReporter getErrorReporter() {
        return appComponents.getErrorReporter();
    }

    @Override
    public final Analytics getAnalytics() {
        return appComponents.getAnalytics();
    }

    @Override
    public final Logger getLogger() {
        return appComponents.getLogger();
    }

    @Override
    public final Settings getSettings() {
        return appComponents.getSettings();
    }

    @Override
    public final CoroutineContexts getCoroutineContexts() {
        return appComponents.getCoroutineContexts();
    }

    @Override
    public final P_2 getBackgroundScope() {
        return appComponents.getBackgroundScope();
    }

    @Override
    public final P_2 getScope() {
        return appComponents.getScope();
    }

    /**
     * handleDeepLink returns true for every entry, so the predicate matches every pending link
     * after processing it.
     */
    public final void collectDeepLinks() {
        pe.w_2.H(pending, deepLink -> handleDeepLink(this, (DeepLink) deepLink));
    }

    public static final boolean handleDeepLink(DeepLinkHandler handler, DeepLink deepLink) {
        handler.processDeepLink(deepLink);
        return true;
    }

    /**
     * Only RegularSource and DeepLinkCallbackAction are accepted. Any other DeepLink type throws
     * oe.s_2.
     */
    public final void processDeepLink(DeepLink deepLink) {
        Logger logger = appComponents.getLogger();
        String message = "[DeepLinkHandler][processDeepLink] " + deepLink;
        ((LoggerImpl) logger).logDebug(message);
        if (deepLink instanceof RegularSource) {
            Uri uri = ((RegularSource) deepLink).uri;
            Iterable queryParameterNames = uri.getQueryParameterNames();
            // LinkedHashMap keeps the query parameters in URI order. A repeated name appears once
            // with the value getQueryParameter gives.
            Map parameters = new LinkedHashMap<>(Ie.m_2.e(T_2.e(pe.w_2.w(queryParameterNames, 10)), 16));
            for (Object name : queryParameterNames) {
                String value = uri.getQueryParameter((String) name);
                // A parameter without a value is sent as an empty string, so the JSON map never
                // holds null.
                if (value == null) {
                    value = "";
                }
                parameters.put(name, value);
            }
            Map json = T_2.l(B_2.a("url", uri.toString()), B_2.a("parameters", parameters));
            callDeepLinkReceivedCallback(JsonUtils.toJson(json, new DeepLinkJsonType().getType()));
            return;
        }
        if (!(deepLink instanceof DeepLinkCallbackAction)) {
            throw new oe.s_2();
        }
        Object result;
        // Parsing failures are caught. The callback still fires with the raw string as url and an
        // empty parameters map.
        try {
            Uri uri = Uri.parse(((DeepLinkCallbackAction) deepLink).deepLink);
            Iterable queryParameterNames = uri.getQueryParameterNames();
            Map queryParameters = new LinkedHashMap<>(Ie.m_2.e(T_2.e(pe.w_2.w(queryParameterNames, 10)), 16));
            for (Object name : queryParameterNames) {
                String value = uri.getQueryParameter((String) name);
                if (value == null) {
                    value = "";
                }
                queryParameters.put(name, value);
            }
            result = oe.w_2.c(queryParameters);
        } catch (Throwable e) {
            result = oe.w_2.c(oe.x_2.a(e));
        }
        Map parsed = (Map) (oe.w_2.k(result) ? null : result);
        Map parameters = parsed == null ? T_2.i() : parsed;
        Map json = T_2.l(B_2.a("url", ((DeepLinkCallbackAction) deepLink).deepLink), B_2.a("parameters", parameters));
        callDeepLinkReceivedCallback(JsonUtils.toJson(json, new DeepLinkJsonType().getType()));
    }

    /**
     * Ordinal 0 is logged as source 0 and ordinal 1 as source 1. Any other ordinal throws oe.s_2.
     */
    public static final void logDeepLinkReceived(DeepLinkHandler handler, Uri uri, DeepLinkType deepLinkType) {
        int ordinal = deepLinkType.ordinal();
        int source;
        if (ordinal != 0) {
            source = 1;
            if (ordinal != 1) {
                throw new oe.s_2();
            }
        } else {
            source = 0;
        }
        LinkedHashMap params = QueryParamsParser.parseQueryParams(uri);
        String data = JsonUtils.toJson(params, new QueryParamsJsonType().getType());
        Analytics.logEventWithDefaults(handler.appComponents.getAnalytics(), "sk_dl_recieved", source, 0, 0, uri.toString(), data, 622);
    }

    public final void callDeepLinkReceivedCallback(String json) {
        String message = "[DeepLinkHandler][callDeepLinkReceivedCallback] json=" + json;
        ((LoggerImpl) appComponents.getLogger()).logDebug(message);
        // The callback job runs on getScope(), not on the background scope used for internal
        // links.
        Ne.i_2.d(appComponents.getScope(), null, null, new DeepLinkCallbackJob(this, json, message, null), 3, null);
    }

    public final void handleInternalLink(Uri uri, DeepLinkTypeHolder type) {
        // The prefix is matched ignoring case. Non-matching uris are only logged, and nothing is
        // emitted for them.
        if (!Ke.q_2.e0(uri.toString(), ((Config) appComponents.getSettings()).internalDeepLinkPrefix, true)) {
            Logger logger = appComponents.getLogger();
            String message = "[DeepLinkHandler][handleInternalLink] Ignoring uri that doesn't match expected format uri="
                    + uri + ", deepLink=" + type;
            ((LoggerImpl) logger).logWarning(message);
            return;
        }
        // The type is emitted before the background job for the uri is started.
        deepLinks.h(type);
        Ne.i_2.d(appComponents.getBackgroundScope(), null, null, new InternalLinkJob(this, uri, null), 3, null);
    }
}
