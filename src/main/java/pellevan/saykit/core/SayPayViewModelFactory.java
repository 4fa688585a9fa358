package pellevan.saykit.core;

import Ne.P_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

public final class SayPayViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public final ViewModel create(Class modelClass, y1.a_2 extras) {
        oe.n_2 appComponents = ServiceLocator.appComponents;
        return new SayPayPurchaseViewModel(
                (PurchaseStateSource) ((AppComponents) appComponents.getValue()).longPollingInteractor.getValue(),
                (Gson) ((AppComponents) appComponents.getValue()).gson.getValue(),
                (Logger) ServiceLocator.logger.getValue(),
                (BillingTracker) ServiceLocator.billingTracker.getValue(),
                (P_2) ServiceLocator.iapScope.getValue(),
                (CoroutineContexts) ServiceLocator.coroutineContexts.getValue());
    }
}
