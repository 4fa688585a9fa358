package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;

/**
 * A flow of ad events, collected through AdFlowAdapter (AdDependencies.getAdFlow).
 */
public interface AdFlow extends Flow {
}
