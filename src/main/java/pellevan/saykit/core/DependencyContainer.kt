package pellevan.saykit.core

/**
 * Everything the SDK's services are built from; the app's container implements it. Each service
 * takes it and reads the part it declares.
 */
internal interface DependencyContainer :
    BillingDependencies,
    ValidatorEnvironment,
    SayKitComponent,
    ReconfirmationScheduler,
    FailedConfirmationContext,
    GooglePlaySubscriptionsDependencies
