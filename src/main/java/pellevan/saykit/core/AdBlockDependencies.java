package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * What the ad-block detector works with: the remote config (its on/off flag), the network monitor,
 * the root check, the clock and the scope its checks run in, the store of the detection details,
 * and for the custom DNS check the DNS servers, the DNS client and the reporter of failed checks.
 */
public interface AdBlockDependencies {
    Logger getLogger();

    AdConfigProvider getRemoteConfig();

    NetworkSource getConnectivityMonitor();

    RootCheckerImpl getRootChecker();

    CurrentDuration getCurrentDuration();

    CoroutineScope getScope();

    AdBlockDetailsStoreImpl getAdBlockDetailsStore();

    DnsServersProvider getDnsServersProvider();

    DnsClient getDnsClient();

    AdBlockTracker getAdBlockReporter();
}
