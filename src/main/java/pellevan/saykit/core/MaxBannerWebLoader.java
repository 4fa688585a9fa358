/*
 * Wraps an AppLovin MaxAdView as an AdBannerView. It carries the ad's info, its format type and
 * the click, impression and revenue flows it is given, plus floor and request data that callers
 * set later. destroy cancels the job, then detaches and destroys the view. Any failure is logged
 * through the MaxBannerWebLoader2 host's logger instead of being thrown.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.applovin.mediation.ads.MaxAdView;
import com.google.gson.JsonObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class MaxBannerWebLoader implements AdBannerView {
   public final AdInfo2 adInfo;
   /**
    * Always the same object as adInfo, since both final fields get the same constructor argument;
    * toString reads this one.
    */
   public final AdInfo2 adInfoSource;
   public final AdFormatType adType;
   /**
    * Same value as adType; toString prints this one.
    */
   public final AdFormatType adTypeName;
   public final MaxAdView adView;
   /**
    * Same view as adView; getView returns this one, while destroy works on adView.
    */
   public final MaxAdView adViewRef;
   public final Flow clickFlow;
   public final MaxBannerWebLoader2 host;
   public final Flow impressionFlow;
   /**
    * The floor fields start null and change only through the setters; toString prints them as they
    * are.
    */
   public Float floor;
   public Integer floorIndex;
   public Float floorCoefficient;
   public boolean isExtraLoad;
   /**
    * Backs getRequestId and setRequestId; it is null until set.
    */
   public String status;
   public final Job job;
   public final Flow revenueFlow;

   /**
    * Stores the flows and job as given. The host supplies the logger that destroy uses.
    */
   public MaxBannerWebLoader(
           AdInfo2 adInfo,
           Flow clickFlow,
           Flow imppressionFlow,
           Flow revenueFlow,
           AdFormatType adType,
           MaxAdView adView,
           MaxBannerWebLoader2 host,
           Job job) {
      this.host = host;
      this.job = job;
      this.adInfo = adInfo;
      this.clickFlow = clickFlow;
      this.impressionFlow = imppressionFlow;
      this.revenueFlow = revenueFlow;
      this.adType = adType;
      this.adView = adView;
      this.adInfoSource = adInfo;
      this.adTypeName = adType;
      this.adViewRef = adView;
   }

   @Override
   public final Float getFloor() {
      return this.floor;
   }

   @Override
   public final Integer getFloorIndex() {
      return this.floorIndex;
   }

   @Override
   public final Float getFloorCoefficient() {
      return this.floorCoefficient;
   }

   @Override
   public final boolean isExtraLoad() {
      return this.isExtraLoad;
   }

   @Override
   public final String getRequestId() {
      return this.status;
   }

   @Override
   public final AdInfo2 getAdInfo() {
      return this.adInfo;
   }

   @Override
   public final AdFormatType getType() {
      return this.adType;
   }

   @Override
   public final View getView() {
      return this.adViewRef;
   }

   @Override
   public final Flow getImpressionFlow() {
      return this.impressionFlow;
   }

   @Override
   public final Flow getClickFlow() {
      return this.clickFlow;
   }

   @Override
   public final Flow getRevenueFlow() {
      return this.revenueFlow;
   }

   @Override
   public final void setFloor(Float floor) {
      this.floor = floor;
   }

   @Override
   public final void setFloorCoefficient(Float floorCoefficient) {
      this.floorCoefficient = floorCoefficient;
   }

   @Override
   public final void setFloorIndex(Integer floorIndex) {
      this.floorIndex = floorIndex;
   }

   @Override
   public final void setExtraLoad(boolean isExtraLoad) {
      this.isExtraLoad = isExtraLoad;
   }

   @Override
   public final void setRequestId(String status) {
      this.status = status;
   }

   @Override
   public final void destroy() {
      ((AndroidLogger) this.host.dependencies.getLogger()).logDebug("[MaxBannerWebLoader][destroy]");
      // The job goes through Job.DefaultImpls.cancel$default before the view is touched, so nothing tied to it runs
      // during teardown.
      this.job.cancel(null);

      // Detach and destroy the view, keeping any failure as a result instead of throwing
      Object result;
      try {
         ViewGroup group = null;
         // Only a ViewGroup parent can remove the view. A detached view has a null parent and goes
         // straight to destroy.
         ViewParent parent = this.adView.getParent();
         if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
         }

         if (group != null) {
            group.removeView(this.adView);
         }

         // If removeView throws, this destroy call is skipped and the error is logged below.
         this.adView.destroy();
         result = Unit.INSTANCE;
      } catch (Throwable e) {
         // Any Throwable, including unchecked exceptions and Errors, is kept as a Result failure.
         result = ResultKt.createFailure(e);
      }

      MaxBannerWebLoader2 loader = this.host;
      Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      // The failure is only logged, so destroy returns normally once the job is cancelled.
      if (error != null) {
         ((AndroidLogger) loader.dependencies.getLogger()).logException("[MaxBannerWebLoader][destroy] failed", error);
      }
   }

   /**
    * A fresh banner prints as "AdBanner(ad={...}, type=..., floor=null, floorIndex=null,
    * floorCoefficient=null, isExtraLoad=false)", with the ad rendered by AdInfo2.toJson using
    * default request options.
    */
   @Override
   public final String toString() {
      JsonObject json = AdInfo2.toJson(this.adInfoSource);
      AdFormatType typeName = this.adTypeName;
      Float floorValue = this.floor;
      Integer floorIndexValue = this.floorIndex;
      Float floorCoefficientValue = this.floorCoefficient;
      boolean extraLoad = this.isExtraLoad;
      StringBuilder builder = new StringBuilder();
      builder.append("AdBanner(ad=");
      builder.append(json);
      builder.append(", type=");
      builder.append(typeName);
      builder.append(", floor=");
      builder.append(floorValue);
      builder.append(", floorIndex=");
      builder.append(floorIndexValue);
      builder.append(", floorCoefficient=");
      builder.append(floorCoefficientValue);
      builder.append(", isExtraLoad=");
      builder.append(extraLoad);
      builder.append(")");
      return builder.toString();
   }
}
