package pellevan.saykit.core;

/**
 * The mediation router the dependency containers hand out (AppComponent3.getMediationRouter).
 */
public interface MediationRouter {
}
