/*
 * Declares the services a worker-side component needs: logging, event buffering, a worker
 * coroutine scope, preferences, network logging, app info, install and session tracking, report
 * scheduling, device info and coroutine contexts.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.AppInfo;

public interface AppServices3 {
    Logger getLogger();

    EventBuffer getEventBuffer();

    CoroutineScope getWorkerScope();

    ConfigStore getPreferences();

    EventLogger getNetwork();

    AppInfo getAppInfo();

    InstallTracker getInstallTracker();

    NetworkSource getNetworkSource();

    SessionCounter getSessionCounter();

    ReportScheduler getReportScheduler();

    DeviceInfoSource getDeviceInfoSource();

    CoroutineContexts2 getCoroutineContexts();
}
