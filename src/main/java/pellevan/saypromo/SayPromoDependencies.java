/*
 * Lists the shared services a SayPromo setup must provide: ad-controller dependencies, advertising
 * ID, coroutine contexts and scope, file access, ID generation and token loading.
 */
package pellevan.saypromo;

import kotlinx.coroutines.CoroutineScope;

import pellevan.saypromo.ad.AdController;
import pellevan.saypromo.common.CoroutineContexts;
import pellevan.saypromo.common.TokenLoader;
import pellevan.saypromo.manager.FilesManager;
import pellevan.shared.common.IdGenerator;
import pellevan.shared.manager.AdvertisingIdManager;

public interface SayPromoDependencies {
    AdController.Dependencies createAdControllerDependencies();

    AdvertisingIdManager getAdvertisingIdManager();

    CoroutineContexts getCoroutineContexts();

    CoroutineScope getCoroutineScope();

    FilesManager getFilesManager();

    IdGenerator getIdGenerator();

    TokenLoader getTokenLoader();
}
