/*
 * Builds SayPayPurchaseViewModel from ServiceLocator. The long-polling interactor and Gson come
 * through the lazy appComponents holder, and the other services come from ServiceLocator's own
 * lazies.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.gson.Gson;
import kotlin.Lazy;

public final class SayPayViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public final ViewModel create(Class modelClass, CreationExtras extras) {
        Lazy appComponents = ServiceLocator.appComponents;
        return new SayPayPurchaseViewModel(
                (PurchaseStateSource) ((SayPayScreenComponents) appComponents.getValue()).longPollingInteractor.getValue(),
                (Gson) ((SayPayScreenComponents) appComponents.getValue()).gson.getValue(),
                (Logger) ServiceLocator.logger.getValue(),
                (BillingTracker) ServiceLocator.billingTracker.getValue(),
                (CoroutineScope) ServiceLocator.iapScope.getValue(),
                (CoroutineContexts2) ServiceLocator.coroutineContexts.getValue());
    }
}
