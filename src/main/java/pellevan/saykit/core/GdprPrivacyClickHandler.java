package pellevan.saykit.core;

import oe.M_2;

public final class GdprPrivacyClickHandler implements Qe.j_2 {
   public final UnityConsentController this$0;

   public GdprPrivacyClickHandler(UnityConsentController controller) {
      this.this$0 = controller;
   }

   @Override
   public final Object emit(Object value, te.f_2 continuation) {
      UnityConsentController controller = this.this$0;
      ((Logger2) controller.host.getLogger()).logDebug("[UnityConsentController][onPrivacyClick]");
      EventLogger.log$default(controller.host.getAnalytics(), "gdpr_privacy_click", 0, 0, 0, null, null, 1022);
      String url = LocalizedTextResolver.resolveText(controller.host.getLocalizer(), "gdpr_privacy_url");
      Object result = ((ChromeTabsLauncher) controller.host.getChromeTabs()).openUrl(url, continuation);
      // The launcher's result is passed through only when it is the sentinel; otherwise M_2.a is
      // returned.
      return result == ue.b_2.g() ? result : M_2.a;
   }
}
