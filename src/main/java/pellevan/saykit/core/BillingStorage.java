/*
 * Gives billing code a single object for the purchase DataStore, the four purchase DAOs, the
 * logger, the coroutine contexts, the config store and Gson, passing each getter straight to the
 * container it was built with. Its one operation of its own is saveLastPurchaseParams. That method
 * logs the record, then runs SaveLastPurchaseParamsLambda on the IO dispatcher of the shared
 * coroutine contexts and resumes the caller through the continuation it was given.
 */
package pellevan.saykit.core;

import androidx.datastore.core.DataStore;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import pellevan.saykit.feature.purchase.data.db.dao.BillingProductInfoDao;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseAnalyticsDao;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao;

public final class BillingStorage implements BillingComponent, SayKitComponent {
    /**
     * Every getter reads through this field at call time, so this class holds no values of its
     * own.
     */
    public final SayKitComponent delegate;

    public BillingStorage(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    @Override
    public DataStore getPurchaseService() {
        return this.delegate.getPurchaseService();
    }

    @Override
    public BillingProductInfoDao getBillingProductInfoDao() {
        return this.delegate.getBillingProductInfoDao();
    }

    @Override
    public PurchaseAnalyticsDao getPurchaseAnalyticsDao() {
        return this.delegate.getPurchaseAnalyticsDao();
    }

    @Override
    public PurchaseRequestDao getPurchaseRequestDao() {
        return this.delegate.getPurchaseRequestDao();
    }

    @Override
    public PurchaseValidationDao getPurchaseValidationDao() {
        return this.delegate.getPurchaseValidationDao();
    }

    @Override
    public Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }

    @Override
    public PreferenceStore getConfigStore() {
        return this.delegate.getConfigStore();
    }

    @Override
    public Gson getGson() {
        return this.delegate.getGson();
    }

    /**
     * A suspending call in continuation-passing form. The caller gets either the suspension
     * marker, in which case completion arrives later through purchaseContinuation, or
     * Unit.INSTANCE when the save finished without suspending. The cast to CoroutineContextHolder2
     * throws ClassCastException if the container returns another kind of coroutine contexts.
     */
    public final Object saveLastPurchaseParams(ProductRecord productRecord, Continuation purchaseContinuation) {
        LogUtil.log(this.delegate.getLogger(), "BillingStorage", "saveLastPurchaseParams", "params=" + productRecord);
        // withContext moves the save onto the IO dispatcher, while the log line above runs first
        // on the caller's thread.
        Object g = BuildersKt.withContext((CoroutineDispatcher) ((CoroutineContextHolder2) this.delegate.getCoroutineContexts()).ioDispatcher.getValue(), new SaveLastPurchaseParamsLambda(this, productRecord), purchaseContinuation);
        // A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is returned as is; anything else becomes Unit.INSTANCE.
        return g == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? g : Unit.INSTANCE;
    }
}
