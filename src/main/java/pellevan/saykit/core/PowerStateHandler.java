/*
 * Reports power-save mode and thermal throttling to listeners supplied by the caller, using the
 * system PowerManager from the injected context. Power-save changes arrive through a broadcast
 * receiver. Thermal changes arrive through PowerManager's listener on API 29 and later, and each
 * one becomes a ThermalState via dispatchThermalState. The class also forwards the context,
 * logger, platform and analytics getters of its dependencies.
 */
package pellevan.saykit.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import kotlin.jvm.functions.Function1;

import pellevan.saykit.platform.CrashlyticsExceptionReporter;

public final class PowerStateHandler implements PowerHandler, PowerHandlerDependencies {
   public final PowerHandlerDependencies delegate;
   public final PowerManager powerManager;

   public PowerStateHandler(PowerHandlerDependencies container) {
      this.delegate = container;
      // "power" is the value of Context.POWER_SERVICE; the cast assumes that service is present.
      Object service = container.getContext().getSystemService("power");
      this.powerManager = (PowerManager) service;
   }

   @Override
   public final Context getContext() {
      return this.delegate.getContext();
   }

   @Override
   public final Logger getLogger() {
      return this.delegate.getLogger();
   }

   @Override
   public final ErrorReporter getPlatform() {
      return this.delegate.getPlatform();
   }

   @Override
   public final EventLogger getAnalytics() {
      return this.delegate.getAnalytics();
   }

   /**
    * The listener first gets the current mode, then each change broadcast. Every call registers
    * one more receiver on the context.
    */
   public final void observePowerSaveMode(Function1 listener) {
      listener.invoke(this.powerManager.isPowerSaveMode());
      PowerSaveModeReceiver receiver = new PowerSaveModeReceiver(listener, this);
      IntentFilter filter = new IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED");
      this.delegate.getContext().registerReceiver(receiver, filter);
   }

   public final void observeThermalState(Function1 listener) {
      // Thermal status listeners exist only from API 29; older devices get status 0 "unsupported"
      // once.
      if (Build.VERSION.SDK_INT >= 29) {
         PowerManager.OnThermalStatusChangedListener thermalListener = status -> dispatchThermalState(this, listener, status);
         try {
            this.powerManager.addThermalStatusListener(thermalListener);
         } catch (Throwable e) {
            // On failure, the exception is logged, sent as an sk_exception analytics event and
            // reported to Crashlytics. The listener still receives status 0 "error".
            this.delegate.getLogger().logException("[PowerHandler][initThermalState]", e);
            EventLogger.log(this.delegate.getAnalytics(), "sk_exception", 0, 0, 0, "[PowerHandler][initThermalState]", e.getMessage(), 638);
            ((CrashlyticsExceptionReporter) this.delegate.getPlatform()).reportException(e);
            listener.invoke(new ThermalState(0, "error", ""));
         }
      } else {
         listener.invoke(new ThermalState(0, "unsupported", ""));
      }

   }

   /**
    * Maps PowerManager's thermal status codes 0 to 6 to a name and description, e.g. 3 gives
    * "severe". Any other code keeps its number and gets the name "unknown".
    */
   public static final void dispatchThermalState(PowerStateHandler handler, Function1 listener, int status) {
      ThermalState state;
      switch (status) {
         case 0:
            state = new ThermalState(status, "none", "Not under throttling");
            break;
         case 1:
            state = new ThermalState(status, "light", "Light throttling where UX is not impacted");
            break;
         case 2:
            state = new ThermalState(status, "moderate", "Moderate throttling where UX is not largely impacted");
            break;
         case 3:
            state = new ThermalState(status, "severe", "Severe throttling where UX is largely impacted");
            break;
         case 4:
            state = new ThermalState(status, "critical", "Platform has done everything to reduce power");
            break;
         case 5:
            state = new ThermalState(status, "emergency",
                    "Key components in platform are shutting down due to thermal condition. Device functionalities will be limited.");
            break;
         case 6:
            state = new ThermalState(status, "shutdown", "Need shutdown immediately");
            break;
         default:
            state = new ThermalState(status, "unknown", "Unknown");
            break;
      }
      listener.invoke(state);
   }
}
