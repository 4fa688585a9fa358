package pellevan.saykit.core;

import android.content.Context;
import android.os.Bundle;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public final class FacebookEventSender implements FacebookEvents {
   /**
    * What the sender is built from: the shared Facebook state and the app's context.
    */
   public interface Dependencies {
      ContextState getContextState();

      Context getAppContext();
   }

   public final AppEventsLogger events;

   /**
    * The SDK is set up and readyState set to true before the event logger is created from the app
    * context.
    */
   public FacebookEventSender(Dependencies container) {
      ContextState state = container.getContextState();
      // The SDK is initialized under the shared state lock before the logger is created
      synchronized (state) {
         FacebookSdk.sdkInitialize(state.delegate.getContext());
         state.readyState.setValue(Boolean.TRUE);
      }
      this.events = AppEventsLogger.Companion.newLogger(container.getAppContext());
   }

   public final void logEvent(String eventName, Bundle params) {
      Bundle bundle = params;
      if (params == null) {
         bundle = new Bundle();
      }

      // Every event gets "version" set to "a2", replacing any caller value under that key. A
      // caller's Bundle is changed in place, and a null one is replaced by an empty Bundle.
      bundle.putString("version", "a2");
      this.events.logEvent(eventName, bundle);
   }

   public final void logValueEvent(String eventName, double value, Bundle params) {
      Bundle bundle = params;
      if (params == null) {
         bundle = new Bundle();
      }

      bundle.putString("version", "a2");
      this.events.logEvent(eventName, value, bundle);
   }
}
