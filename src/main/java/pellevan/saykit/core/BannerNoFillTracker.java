/*
 * Manages a single no-fill timer coroutine for banners, alongside two boolean state flows. The
 * constructor combines the enabled and visible flags through NoFillFlagsCombiner. It then launches
 * three coroutines on the component's scope: two receive the combined flow and this tracker, and
 * one receives only the tracker. updateTimer(true) launches at most one AdBannerNoFillTimerJob and
 * records it in noFillJob. updateTimer(false) cancels that job and clears the field. Every service
 * getter forwards to the parent.
 */
package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.Duration;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public final class BannerNoFillTracker implements MarkerOne, AppCoreServices {
   public final AppCoreServices parent;
   /**
    * Both flags start as false and are combined once in the constructor.
    */
   public final MutableStateFlow enabledFlag;
   public final MutableStateFlow visibleFlag;
   /**
    * Non-null from a start until the next stop. It blocks a second timer from being launched.
    */
   public Job noFillJob;
   public Duration timeout;

   @Override
   public Logger getLogger() {
      return this.parent.getLogger();
   }

   public final void updateTimer(boolean startTimer) {
      Logger logger = this.parent.getLogger();
      String message = "[AdBannerNoFillTracker][updateTimer] startTimer=" + startTimer;
      ((AndroidLogger)logger).logDebug(message);
      AppCoreServices services = this.parent;
      if (startTimer) {
         ((AndroidLogger)services.getLogger()).logDebug("[AdBannerNoFillTracker][startTimerIfNeeded]");
         // A start is ignored when the runtime setting disables no-fill events or a timer already
         // exists, so repeated starts do not stack jobs.
         if (BooleanFlags.isEnabled(RuntimeSyncHolder.current.getRuntime().getDisable_no_fill_events()) || this.noFillJob != null) {
            return;
         }

         this.noFillJob = BuildersKt.launch(this.parent.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdBannerNoFillTimerJob(this, null));
         return;
      }

      ((AndroidLogger)services.getLogger()).logDebug("[AdBannerNoFillTracker][stopTimer]");
      // Cancelling and then nulling the field lets the next start launch a fresh job.
      Job job = this.noFillJob;
      if (job != null) {
         job.cancel(null);
      }

      this.noFillJob = null;
   }

   public BannerNoFillTracker(AppComponent component) {
      this.parent = component;
      Boolean initial = Boolean.FALSE;
      this.enabledFlag = StateFlowKt.MutableStateFlow(initial);
      this.visibleFlag = StateFlowKt.MutableStateFlow(initial);
      // One combined flow is shared by the collector and the reporter coroutines below.
      Flow flags = FlowKt.combine(this.enabledFlag, this.visibleFlag, new NoFillFlagsCombiner(null));
      BuildersKt.launch((CoroutineScope)component.coroutineScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoFillStateCollector(flags, this, null));
      BuildersKt.launch((CoroutineScope)component.coroutineScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoFillStateReporter(flags, this, null));
      BuildersKt.launch((CoroutineScope)component.coroutineScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoFillTimerStarter(this, null));
   }

   @Override
   public BannerAdManager getBannerAdManager() {
      return this.parent.getBannerAdManager();
   }

   @Override
   public AdsSettings getAdsSettings() {
      return this.parent.getAdsSettings();
   }

   @Override
   public EventLogger getAnalytics() {
      return this.parent.getAnalytics();
   }

   @Override
   public Clock getClock() {
      return this.parent.getClock();
   }

   @Override
   public CoroutineScope getScope() {
      return this.parent.getScope();
   }

   @Override
   public EventParamsProvider getEventParamsProvider() {
      return this.parent.getEventParamsProvider();
   }

   @Override
   public CurrentDuration getCurrentDuration() {
      return this.parent.getCurrentDuration();
   }

   @Override
   public TimeDiffer getTimeDiffer() {
      return this.parent.getTimeDiffer();
   }

   @Override
   public DeviceInfo getDeviceInfo() {
      return this.parent.getDeviceInfo();
   }
}
