package pellevan.saykit.core;

import kotlin.Lazy;
import kotlinx.coroutines.CoroutineScope;

/**
 * The SDK's scope for work that components start while they are built, made on first use.
 */
public interface LazyScopeSource {
    Lazy<CoroutineScope> getLazyScope();
}
