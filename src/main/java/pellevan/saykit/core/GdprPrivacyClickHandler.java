/*
 * FlowCollector that ignores the emitted value and, for each emission, logs a debug line, tracks a
 * gdpr_privacy_click event, resolves the localized gdpr_privacy_url text and opens it through
 * ChromeTabsLauncher. The steps run in that order, so the event is recorded before the URL is
 * opened. Every dependency comes from the controller's host.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class GdprPrivacyClickHandler implements FlowCollector {
   public final UnityConsentController this$0;

   public GdprPrivacyClickHandler(UnityConsentController controller) {
      this.this$0 = controller;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      UnityConsentController controller = this.this$0;
      ((AndroidLogger) controller.host.getLogger()).logDebug("[UnityConsentController][onPrivacyClick]");
      EventLogger.log(controller.host.getEventsTracker(), "gdpr_privacy_click", 0, 0, 0, null, null, 1022);
      String url = LocalizedTextResolver.resolveText(controller.host.getLocalizer(), "gdpr_privacy_url");
      Object result = ((ChromeTabsLauncher) controller.host.getChromeTabs()).openUrl(url, continuation);
      // The launcher's result is passed through only when it is the sentinel; otherwise Unit.INSTANCE is
      // returned.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
