/*
 * Turns an event name plus optional ad or purchase details into JSON and queues it for sending. In
 * the mask-taking methods, set bits swap chosen arguments for defaults. log keeps only the
 * purchase fields and forwards to the full logEvent. That method drops events the tracker
 * disallows, builds the model through the EventFactory behind the tracker's network state,
 * serializes it, and computes a priority flag. It then launches a NewEventSender on the event
 * store's scope. The logger, factory and store are cast to concrete types, so other
 * implementations fail with ClassCastException.
 */
package pellevan.saykit.core;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import pellevan.shared.platform.TimeSnapshot;

public interface EventLogger {
    // Each set bit in mask selects the default value of the matching argument.
    static void logEvent(EventLogger eventLogger, String eventName, LogLevel eventType, boolean skipEventStoreFilter, String adId, String adInfo, TimeSnapshot timeSnapshot, long productId, long orderId, long paymentId, String externalItemId, String purchaseToken, String paymentState, int mask) {
        // Bit 1 is not read, so defaults start at bit 2. For example, mask 6 forces type System
        // and skipFilter false while every other argument passes through.
        LogLevel type = (mask & 2) != 0 ? LogLevel.System : eventType;
        boolean skipFilter = (mask & 4) != 0 ? false : skipEventStoreFilter;
        String adIdValue = (mask & 8) != 0 ? null : adId;
        String adInfoValue = (mask & 16) != 0 ? null : adInfo;
        TimeSnapshot snapshot = (mask & 32) != 0 ? null : timeSnapshot;
        long productIdValue = (mask & 64) != 0 ? 0L : productId;
        long orderIdValue = (mask & 128) != 0 ? 0L : orderId;
        long paymentIdValue = (mask & 256) != 0 ? 0L : paymentId;
        String externalItemIdValue = (mask & 512) != 0 ? null : externalItemId;
        String purchaseTokenValue = (mask & 1024) != 0 ? null : purchaseToken;
        String paymentStateValue = (mask & 2048) != 0 ? null : paymentState;
        // isEventAllowed filters by name and type first, so a disallowed event is neither built
        // nor serialized.
        EventsTracker eventsTracker = (EventsTracker) eventLogger;
        if (eventsTracker.isEventAllowed(eventName, type)) {
            AnalyticsEventModel createEvent = ((EventFactory) eventsTracker.delegate.getNetworkState()).createEvent(
                    eventName,
                    productIdValue,
                    orderIdValue,
                    paymentIdValue,
                    externalItemIdValue,
                    purchaseTokenValue,
                    paymentStateValue,
                    adIdValue,
                    adInfoValue,
                    snapshot,
                    false);
            // Serialization happens on the caller's thread before any coroutine starts; only the
            // JSON string is handed on.
            String json = ((EventFactory) eventsTracker.delegate.getNetworkState()).context.getGson().toJson(createEvent);
            EventStore eventStore = eventsTracker.delegate.getEventStore();
            // The flag stays true when skipFilter is set, when the name is in
            // PriorityEvents.names, or when StringsKt.startsWith$default matches one of the first two prefixes. Only
            // indices 0 and 1 are checked.
            boolean startsWithPrefix = true;
            if (!skipFilter) {
                if (!ArraysKt.contains(PriorityEvents.names, eventName)) {
                    String[] prefixes = PriorityEvents.prefixes;
                    int index = 0;
                    while (true) {
                        if (index >= 2) {
                            startsWithPrefix = false;
                            break;
                        } else if (StringsKt.startsWith(eventName, prefixes[index], false)) {
                            break;
                        } else {
                            index++;
                        }
                    }
                }
            }
            EventStoreImpl eventStoreImpl = (EventStoreImpl) eventStore;
            // Sending runs asynchronously on the store's scope, so logEvent returns before the
            // event is stored.
            BuildersKt.launch(eventStoreImpl.delegate.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NewEventSender(eventStoreImpl, json, startsWithPrefix));
        }
    }

    // Each set bit in mask selects the default value of the matching argument.
    static void log(EventLogger eventLogger, String eventName, int productId, int orderId, int paymentId, String externalItemId, String purchaseToken, int mask) {
        // This bit works the opposite way: mask 0 gives true, which later forces the priority flag
        // on, while mask 2 gives false and leaves the flag to the name and prefix checks.
        boolean skipEventStoreFilter = (mask & 2) == 0;
        int productIdValue = (mask & 16) != 0 ? 0 : productId;
        int orderIdValue = (mask & 32) != 0 ? 0 : orderId;
        int paymentIdValue = (mask & 64) == 0 ? paymentId : 0;
        String externalItemIdValue = (mask & 128) != 0 ? null : externalItemId;
        String purchaseTokenValue = (mask & 256) != 0 ? null : purchaseToken;
        EventsTracker eventsTracker = (EventsTracker) eventLogger;
        // Mask 4096 sets none of the bits logEvent tests, so every value computed here reaches
        // logEvent unchanged, including the fixed System type and the null ad fields; the int ids
        // widen to long.
        logEvent(eventsTracker, eventName, LogLevel.System, skipEventStoreFilter, null, null, null, productIdValue, orderIdValue, paymentIdValue, externalItemIdValue, purchaseTokenValue, null, 4096);
    }

    /** log under the name VolumeTracker calls. */
    static void logEvent(EventLogger eventLogger, String eventName, int productId, int orderId, int paymentId, String externalItemId, String purchaseToken, int mask) {
        log(eventLogger, eventName, productId, orderId, paymentId, externalItemId, purchaseToken, mask);
    }
}
