/*
 * Turns incoming deep links into JSON, passes that JSON to a coroutine job, and routes internal
 * links into a shared flow. processDeepLink takes a RegularSource's parsed Uri or parses a
 * Notification2's raw string. It builds a "url" and "parameters" object and ends in
 * callDeepLinkReceivedCallback, which launches DeepLinkCallbackAction on the app scope.
 * collectDeepLinks drains the pending list through processDeepLink. handleInternalLink checks a
 * configured prefix, emits the action on deepLinks and launches InternalLinkJob on the background
 * scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineStart;

import pellevan.saykit.SayKitDeepLinkReceivedCallback;

public final class DeepLinkHandler implements DeepLinkSource, DeepLinkDependencies {
    public SayKitDeepLinkReceivedCallback callback;
    public final DeepLinkDependencies appComponents;
    public final MutableSharedFlow deepLinks;
    public final ArrayList pending;

    public DeepLinkHandler(DeepLinkDependencies appComponents) {
        this.appComponents = appComponents;
        // The flow has no replay and 5 buffered slots with DROP_LATEST, so tryEmit never suspends.
        // When the buffer is full the new value is dropped, and with no subscriber a value is not
        // kept.
        this.deepLinks = SharedFlowKt.MutableSharedFlow(0, 5, BufferOverflow.DROP_LATEST);
        this.pending = new ArrayList<>();
    }

    /**
     * Every dependency getter forwards to appComponents, so this handler can stand in wherever a
     * DeepLinkDependencies is expected.
     */
    @Override
    public final ErrorReporter getErrorReporter() {
        return appComponents.getErrorReporter();
    }

    @Override
    public final EventLogger getAnalytics() {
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
    public final CoroutineContexts2 getCoroutineContexts() {
        return appComponents.getCoroutineContexts();
    }

    @Override
    public final CoroutineScope getBackgroundScope() {
        return appComponents.getBackgroundScope();
    }

    @Override
    public final CoroutineScope getScope() {
        return appComponents.getScope();
    }

    /**
     * handleDeepLink always returns true, so each pending link is processed in list order and
     * removed, leaving the list empty.
     */
    public final void collectDeepLinks() {
        CollectionsKt.removeAll(pending, deepLink -> handleDeepLink(this, (DeepLink) deepLink));
    }

    public static final boolean handleDeepLink(DeepLinkHandler handler, DeepLink deepLink) {
        handler.processDeepLink(deepLink);
        return true;
    }

    /**
     * Only RegularSource and Notification2 are accepted. Any other DeepLink type throws
     * NoWhenBranchMatchedException.
     */
    public final void processDeepLink(DeepLink deepLink) {
        Logger logger = appComponents.getLogger();
        String message = "[DeepLinkHandler][processDeepLink] " + deepLink;
        logger.logDebug(message);
        if (deepLink instanceof RegularSource) {
            Uri uri = ((RegularSource) deepLink).uri;
            Iterable queryParameterNames = uri.getQueryParameterNames();
            // Capacity follows the parameter count but is never below 16, and LinkedHashMap keeps
            // the parameters in the Uri's order.
            Map parameters = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(queryParameterNames, 10)), 16));
            for (Object name : queryParameterNames) {
                String value = uri.getQueryParameter((String) name);
                // A null from getQueryParameter is stored as an empty string, so no parameter
                // value in the JSON is null.
                if (value == null) {
                    value = "";
                }
                parameters.put(name, value);
            }
            // Example: a uri ending in ?a=1&b gives {"url": the full uri, "parameters": {"a": "1",
            // "b": ""}}.
            Map json = MapsKt.mapOf(TuplesKt.to("url", uri.toString()), TuplesKt.to("parameters", parameters));
            callDeepLinkReceivedCallback(JsonUtils.toJson(json, new DeepLinkJsonType().getType()));
            return;
        }
        if (!(deepLink instanceof Notification2)) {
            throw new NoWhenBranchMatchedException();
        }
        Object result;
        // Reading the query names can throw, for example on an opaque uri. Such a failure is
        // caught and kept as a Result failure instead of escaping.
        try {
            Uri uri = Uri.parse(((Notification2) deepLink).value);
            Iterable queryParameterNames = uri.getQueryParameterNames();
            Map queryParameters = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(queryParameterNames, 10)), 16));
            for (Object name : queryParameterNames) {
                String value = uri.getQueryParameter((String) name);
                if (value == null) {
                    value = "";
                }
                queryParameters.put(name, value);
            }
            result = queryParameters;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // After a failed parse, parameters is an empty map while "url" keeps the raw notification
        // string, so the callback still runs.
        Map parsed = (Map) (result instanceof Result.Failure ? null : result);
        Map parameters = parsed == null ? MapsKt.emptyMap() : parsed;
        Map json = MapsKt.mapOf(TuplesKt.to("url", ((Notification2) deepLink).value), TuplesKt.to("parameters", parameters));
        callDeepLinkReceivedCallback(JsonUtils.toJson(json, new DeepLinkJsonType().getType()));
    }

    /**
     * Ordinal 0 is logged as source 0 and ordinal 1 as source 1. Any other ordinal throws NoWhenBranchMatchedException.
     */
    public static final void logDeepLinkReceived(DeepLinkHandler handler, Uri uri, PresentationMode deepLinkType) {
        int ordinal = deepLinkType.ordinal();
        int source;
        if (ordinal != 0) {
            source = 1;
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            source = 0;
        }
        // Parameters here come from QueryParamsParser and are serialized with QueryParamsJsonType,
        // not built by the loop in processDeepLink.
        LinkedHashMap params = QueryParamsParser.parseQueryParams(uri);
        String data = JsonUtils.toJson(params, new QueryParamsJsonType().getType());
        EventLogger.log(handler.appComponents.getAnalytics(), "sk_dl_recieved", source, 0, 0, uri.toString(), data, 622);
    }

    /**
     * Returns right after launching. The callback work runs later on the app scope, and the
     * launched job gets both the json and the log message.
     */
    public final void callDeepLinkReceivedCallback(String json) {
        String message = "[DeepLinkHandler][callDeepLinkReceivedCallback] json=" + json;
        appComponents.getLogger().logDebug(message);
        BuildersKt.launch(appComponents.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeepLinkCallbackAction(this, json, message, null));
    }

    public final void handleInternalLink(Uri uri, DeepLinkAction type) {
        // The prefix test ignores letter case, and getSettings must return a Config or the cast
        // throws. A uri that does not match is only logged.
        if (!StringsKt.startsWith(uri.toString(), ((Config) appComponents.getSettings()).internalDeepLinkPrefix, true)) {
            Logger logger = appComponents.getLogger();
            String message = "[DeepLinkHandler][handleInternalLink] Ignoring uri that doesn't match expected format uri="
                    + uri + ", deepLink=" + type;
            logger.logWarning(message);
            return;
        }
        // The action is emitted before the job is launched. tryEmit's result is not checked, so an
        // action dropped by the buffer is not retried.
        deepLinks.tryEmit(type);
        BuildersKt.launch(appComponents.getBackgroundScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InternalLinkJob(this, uri, null));
    }
}
