/*
 * Interface exposing shared app services: Gson, a DataStore, the logger, coroutine contexts, the
 * preference store and the purchase DAO.
 */
package pellevan.saykit.core;

import androidx.datastore.core.DataStore;
import com.google.gson.Gson;

import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao;

public interface AppComponent2 {
   Gson getGson();

   DataStore getLifecycle();

   Logger getLogger();

   CoroutineContexts2 getCoroutineContexts();

   PreferenceStore getPreferenceStore();

   SayPayPurchaseDao getPurchaseDao();
}
