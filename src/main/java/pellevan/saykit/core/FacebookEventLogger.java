/*
 * Sends purchase, valued and live-update events to Facebook app events and to the SDK's analytics.
 * It reaches the Facebook sender, logger and analytics through one injected
 * EventSenderDependencies. It also re-exposes that object by forwarding each of its getters.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.text.StringsKt;

public final class FacebookEventLogger implements EventSender, EventSenderDependencies {
   public final EventSenderDependencies delegate;

   @Override
   public final Logger getLogger() {
      return this.delegate.getLogger();
   }

   /**
    * Logs fb_mobile_purchase with the given value and the params fb_content_type=product and
    * fb_currency=USD, then flushes the queued events. getFacebook() must return a
    * FacebookEventSender, or the cast throws ClassCastException.
    */
   public final void logPurchase(double value) {
      Map payload = new LinkedHashMap();
      payload.put("fb_content_type", "product");
      payload.put("fb_currency", "USD");
      FacebookEventSender sender = (FacebookEventSender) this.delegate.getFacebook();
      Bundle bundle = new Bundle();
      // Copies the map into the Bundle by value type: Float and Integer keep their types, and
      // String stays text. Any other value is stored as a null string. Here both values are
      // strings.
      for (Map.Entry entry : (Set<Map.Entry>) payload.entrySet()) {
         Object entryValue = entry.getValue();
         if (entryValue instanceof Float) {
            bundle.putFloat((String) entry.getKey(), ((Number) entryValue).floatValue());
            continue;
         }
         if (entryValue instanceof Integer) {
            bundle.putInt((String) entry.getKey(), ((Number) entryValue).intValue());
            continue;
         }
         if (entryValue instanceof String) {
            bundle.putString((String) entry.getKey(), (String) entryValue);
            continue;
         }
         bundle.putString((String) entry.getKey(), null);
      }
      // FacebookEventSender.logValueEvent adds version=a2 to this bundle before logging.
      sender.logValueEvent("fb_mobile_purchase", value, bundle);
      ((FacebookEventSender) this.delegate.getFacebook()).events.flush();
   }

   /**
    * Works like logPurchase but uses the caller's event name, sends only fb_currency=USD, and does
    * not flush afterward.
    */
   public final void logEvent(String eventName, double value) {
      Map payload = new LinkedHashMap();
      payload.put("fb_currency", "USD");
      FacebookEventSender sender = (FacebookEventSender) this.delegate.getFacebook();
      Bundle bundle = new Bundle();
      for (Map.Entry entry : (Set<Map.Entry>) payload.entrySet()) {
         Object entryValue = entry.getValue();
         if (entryValue instanceof Float) {
            bundle.putFloat((String) entry.getKey(), ((Number) entryValue).floatValue());
            continue;
         }
         if (entryValue instanceof Integer) {
            bundle.putInt((String) entry.getKey(), ((Number) entryValue).intValue());
            continue;
         }
         if (entryValue instanceof String) {
            bundle.putString((String) entry.getKey(), (String) entryValue);
            continue;
         }
         bundle.putString((String) entry.getKey(), null);
      }
      sender.logValueEvent(eventName, value, bundle);
   }

   public final void logLiveUpdateCommand(LiveUpdatesResponse.Command command) {
      // The float's text goes through StringsKt.replace$default with "," and "." before joining; the other fields
      // use their plain string form.
      String message = "kind=" + command.getKind() + ", hash=" + command.getHash() + ", string=" + command.getString() + ", float=" + StringsKt.replace(String.valueOf(command.getFloat()), ",", ".", false) + ", int=" + command.getInt();
      ((AndroidLogger) this.delegate.getLogger()).logDebug("[LiveUpdates][CommandSender] " + message);
      // Sends the same message text to analytics as an sk_command event. The debug line above
      // needs the logger to be an AndroidLogger.
      EventLogger.log(this.delegate.getAnalytics(), "sk_command", 0, 0, 0, message, null, 894);
   }

   public FacebookEventLogger(EventSenderDependencies container) {
      this.delegate = container;
   }

   @Override
   public final EventTracker getEventTracker() {
      return this.delegate.getEventTracker();
   }

   @Override
   public final EventLogger getAnalytics() {
      return this.delegate.getAnalytics();
   }

   @Override
   public final FacebookEvents getFacebook() {
      return this.delegate.getFacebook();
   }
}
