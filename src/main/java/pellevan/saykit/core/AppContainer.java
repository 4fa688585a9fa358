/*
 * Dependency container that supplies billing, logging, configuration, consent, session and
 * event-sink services, together with a shared coroutine scope, coroutine contexts and a
 * current-duration clock.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

public interface AppContainer {

    BillingClientProvider getBillingClientProvider();

    EventSink getEventSink();

    ConfigStore getConfigStore();

    Logger getLogger();

    BillingTracker getBillingTracker();

    CoroutineScope getScope();

    ValidatorDependencies getValidatorDependencies();

    CoroutineContexts2 getCoroutineContexts();

    CurrentDuration getCurrentDuration();

    BillingComponent getBillingComponent();

    ConsentStore getConsentStore();

    SessionStore getSessionStore();
}
