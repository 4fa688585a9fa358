package pellevan.saykit.core;

/**
 * The SDK's dependency graph as its components see it: each component takes the container and
 * reads its services through the dependencies interface it declares, which this interface
 * extends.
 */
public interface DependencyContainer extends BillingDependencies, ValidatorEnvironment, SayKitComponent,
        ReconfirmationScheduler, FailedConfirmationContext, GooglePlaySubscriptionsDependencies {
}
