/*
 * Gives purchase code, from one object, the shared services it needs: the purchase DAOs, logging,
 * a data store, coroutine contexts, a config store and a JSON serializer.
 */
package pellevan.saykit.core;

import androidx.datastore.core.DataStore;
import com.google.gson.Gson;

import pellevan.saykit.feature.purchase.data.db.dao.BillingProductInfoDao;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseAnalyticsDao;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao;

public interface SayKitComponent {
    PurchaseAnalyticsDao getPurchaseAnalyticsDao();

    PurchaseValidationDao getPurchaseValidationDao();

    Logger getLogger();

    DataStore getPurchaseService();

    BillingProductInfoDao getBillingProductInfoDao();

    CoroutineContexts2 getCoroutineContexts();

    PreferenceStore getConfigStore();

    PurchaseRequestDao getPurchaseRequestDao();

    Gson getGson();
}
