/*
 * Declares the accessors a feature component uses to reach its collaborators in a shared
 * container. They cover feature data access and reporting, requests, timing, coroutine scheduling
 * and Gson.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import com.google.gson.Gson;

import pellevan.shared.platform.CurrentDuration;

public interface AppComponents2 {
    Logger logger();
    EventLogger eventLogger();
    FeatureRepository featureRepository();
    CurrentDuration getCurrentDuration();
    CoroutineScope coroutineScope();
    FeatureApi featureApi();
    FeatureManager featureManager();
    RequestService requestService();
    FeatureStorage featureStorage();
    CoroutineContexts2 getCoroutineContexts();
    FeatureReporter featureReporter();
    Gson gson();
}
