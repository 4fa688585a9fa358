package pellevan.saykit.core;

/**
 * The billing gateway the dependency containers hand out (AppDependencies5.getBillingGateway).
 */
public interface BillingGateway {
}
