/*
 * Mutable holder of per-user flags and identifiers, with one getter and setter per field and no
 * validation or synchronization. A new instance has every boolean false and every nullable field
 * null.
 */
package pellevan.saykit.core;

import org.jetbrains.annotations.Nullable;

public final class UserSettings {
   private boolean consetWasGranted;
   @Nullable
   private String idfv;
   private boolean isPremium;
   private boolean isSmartUser;
   @Nullable
   private Integer overriddenSystemLanguage;
   @Nullable
   private String playerId;
   private boolean rateAppPopupWasShowed;

   public final boolean getConsetWasGranted() {
      return this.consetWasGranted;
   }

   @Nullable
   public final String getIdfv() {
      return this.idfv;
   }

   /**
    * Returns null until setOverriddenSystemLanguage is given a value, and null may be set again
    * later.
    */
   @Nullable
   public final Integer getOverriddenSystemLanguage() {
      return this.overriddenSystemLanguage;
   }

   @Nullable
   public final String getPlayerId() {
      return this.playerId;
   }

   public final boolean getRateAppPopupWasShowed() {
      return this.rateAppPopupWasShowed;
   }

   /**
    * The getters for isPremium and isSmartUser drop the get prefix, unlike getConsetWasGranted and
    * getRateAppPopupWasShowed.
    */
   public final boolean isPremium() {
      return this.isPremium;
   }

   public final boolean isSmartUser() {
      return this.isSmartUser;
   }

   public final void setConsetWasGranted(boolean consetWasGranted) {
      this.consetWasGranted = consetWasGranted;
   }

   /**
    * Setters store the given value without checks, and the nullable fields accept null.
    */
   public final void setIdfv(@Nullable String idfv) {
      this.idfv = idfv;
   }

   public final void setOverriddenSystemLanguage(@Nullable Integer overriddenSystemLanguage) {
      this.overriddenSystemLanguage = overriddenSystemLanguage;
   }

   public final void setPlayerId(@Nullable String playerId) {
      this.playerId = playerId;
   }

   public final void setPremium(boolean isPremium) {
      this.isPremium = isPremium;
   }

   public final void setRateAppPopupWasShowed(boolean rateAppPopupWasShowed) {
      this.rateAppPopupWasShowed = rateAppPopupWasShowed;
   }

   public final void setSmartUser(boolean isSmartUser) {
      this.isSmartUser = isSmartUser;
   }
}
