/*
 * Shows fullscreen ads from a list of selections and tracks whether that list held more than one
 * ad. showAds cancels the jobs left over from an earlier call and stores the new list. When the
 * list has several ads, it stamps each one with its position, every ad unit type and the summed
 * CPM, starts a status coroutine and counts the round on the shared load controller; a single ad
 * resets that count. It then passes the first ad to showAd, which reports it through the callback
 * and launches the load coroutine, plus preload and status-collection jobs for multi-ad lists.
 * Every getter delegates to the dependency container.
 */
package pellevan.saykit.core;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class AdFullscreenPresenter implements AdFullscreenDependencies, AppComponents {
    /**
     * Job from the last status-collection launch in showAd; cancelled and replaced on each showAd,
     * and cancelled and cleared by showAds.
     */
    public Job checkStatusJob;
    public final AdFullscreenDependencies dependencies;
    /**
     * Current list of selections; showAd reads its size to decide whether to start the multi-ad
     * jobs, and treats null as empty.
     */
    public List<AdSelection> ads;
    public Job preloadJob;
    public final AdFormat settings;
    public final AdMarker state;

    public AdFullscreenPresenter(AdFormat adFormat, AdMarker adMarker, AdFullscreenDependencies dependencyContainer) {
        this.dependencies = dependencyContainer;
        this.settings = adFormat;
        this.state = adMarker;
    }

    @Override
    public final Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public final EventLogger getAnalytics() {
        return this.dependencies.getAnalytics();
    }

    @Override
    public final CoroutineScope getScope() {
        return this.dependencies.getScope();
    }

    @Override
    public final ConsentState getAdConfig() {
        return this.dependencies.getAdConfig();
    }

    @Override
    public final RepoMarker getAdapterRegistry() {
        return this.dependencies.getAdapterRegistry();
    }

    @Override
    public final RemoteConfig getRemoteConfig() {
        return this.dependencies.getRemoteConfig();
    }

    @Override
    public final ActivityTracker getActivityTracker() {
        return this.dependencies.getActivityTracker();
    }

    /**
     * An empty list is logged as an error and sent as an sk_error analytics event, then the call
     * returns with earlier jobs, list and round count untouched.
     */
    public final void showAds(ArrayList ads, PurchaseSortMode logParams, String str, Function1 callback) {
        if (ads.isEmpty()) {
            ((AndroidLogger) this.dependencies.getLogger()).logError("[AdFullscreenPresenter][show] Empty ads list");
            EventLogger.log(this.dependencies.getAnalytics(), "sk_error", 0, 0, 0, "[AdFullscreenPresenter][show] Empty ads list", null, 894);
            return;
        }
        // The list is cleared before the old jobs are cancelled, and set to the new list only
        // afterwards.
        this.ads = null;
        Job job = this.checkStatusJob;
        if (job != null) {
            job.cancel(null);
        }
        Job job2 = this.preloadJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        this.checkStatusJob = null;
        this.preloadJob = null;
        this.ads = ads;
        int i = 0;
        // Example: three ads with CPM micros of 1000, 2000 and 3000 give totalCpm 6000, and the
        // ads get MultiAdInfo(0, types, 6000), MultiAdInfo(1, types, 6000) and MultiAdInfo(2,
        // types, 6000), where types lists the three ad unit types in list order.
        if (ads.size() > 1) {
            Iterable adList = ads;
            ArrayList adUnitTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(adList, 10));
            Iterator typeIterator = ads.iterator();
            while (typeIterator.hasNext()) {
                adUnitTypes.add(((AdSelection) typeIterator.next()).adInfo.adUnitType);
            }
            Iterator cpmIterator = ads.iterator();
            long totalCpm = 0;
            while (cpmIterator.hasNext()) {
                totalCpm += SdkMarker.cpmMicros(((AdSelection) cpmIterator.next()).adInfo.ad);
            }
            Iterable currentAds = this.ads;
            if (currentAds == null) {
                currentAds = CollectionsKt.emptyList();
            }
            Iterator adIterator = currentAds.iterator();
            while (adIterator.hasNext()) {
                AdInfo adInfo = ((AdSelection) adIterator.next()).adInfo;
                int nextIndex = i + 1;
                // Throws if the index has wrapped past Integer.MAX_VALUE, as Kotlin's indexed
                // iteration does.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                adInfo.multiAdInfo = new MultiAdInfo(i, adUnitTypes, totalCpm);
                i = nextIndex;
            }
            // Both branches cast state to FullscreenLoadController, so any other AdMarker throws
            // ClassCastException. roundCount grows by one per multi-ad call and returns to 0 on a
            // single-ad call.
            BuildersKt.launch(this.dependencies.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckStatusCoroutine(this, null));
            ((FullscreenLoadController) this.state).roundCount++;
        } else {
            ((FullscreenLoadController) this.state).roundCount = 0;
        }
        // Only the first ad is shown here; the rest stay in ads with their MultiAdInfo.
        showAd((AdSelection) CollectionsKt.first(ads), logParams, str, callback);
    }

    /**
     * The callback receives the ad before any job starts. The multi-ad jobs depend on this.ads
     * rather than on the argument, so a direct call while ads is null or holds one entry launches
     * only the load coroutine.
     */
    public final void showAd(AdSelection ad, PurchaseSortMode logParams, String str, Function1 callback) {
        callback.invoke(ad);
        List list = this.ads;
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (list.size() > 1) {
            AdInfo adInfo = ad.adInfo;
            // The preload job runs only when the remote format config for this presenter's
            // AdFormat is enabled; any earlier preload job is cancelled first, so at most one is
            // tracked.
            if (((RemoteConfigStore) this.dependencies.getAdConfig()).getConfig2().getFormatConfig(this.settings).enabled) {
                Job job = this.preloadJob;
                if (job != null) {
                    job.cancel(null);
                }
                this.preloadJob = BuildersKt.launch(this.dependencies.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowInterstitialJob(adInfo, this, null));
            }
            Job job2 = this.checkStatusJob;
            if (job2 != null) {
                job2.cancel(null);
            }
            this.checkStatusJob = BuildersKt.launch(this.dependencies.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FlowCollectionAction(this, ad, logParams, str, callback, null));
        }
        // Launched for every shown ad, single or multi, and not kept in a field, so neither
        // showAds nor showAd cancels it.
        BuildersKt.launch(this.dependencies.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadSuspendLambda(this, ad, logParams, str, null));
    }
}
