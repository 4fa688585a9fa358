package pellevan.saykit.core;

/**
 * The billing service the dependency containers hand out (AppComponent3.getBillingClient).
 */
public interface BillingService {
}
