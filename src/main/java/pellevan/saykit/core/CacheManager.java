/*
 * Keeps a lock object, a lazily created insertion-ordered map, a state value and an initialized
 * flag for a cache, and forwards Gson, scope, dispatcher and event services to its dependencies.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class CacheManager implements Disposable, GsonDependencies {
    public CacheState state;

    public boolean initialized;

    public final GsonDependencies dependencies;

    public final Object lock;

    public final Lazy cache;

    public CacheManager(DependencyContainer managerDependencies) {
        this.dependencies = managerDependencies;
        this.lock = new Object();
        // The map is created on the first cache.getValue() call. Kotlin's default lazy mode is
        // synchronized, so concurrent first reads get the same map.
        this.cache = LazyKt.lazy(CacheManager::newMap);
    }

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    public static final Map newMap() {
        return new LinkedHashMap();
    }

    @Override
    public CoroutineScope getScope() {
        return this.dependencies.getScope();
    }

    @Override
    public EventLogger getEventLogger() {
        return this.dependencies.getEventLogger();
    }

    @Override
    public Gson getGson() {
        return this.dependencies.getGson();
    }

    @Override
    public CoroutineContexts2 getCoroutineContexts() {
        return this.dependencies.getCoroutineContexts();
    }

    @Override
    public CoroutineScope getDispatcher() {
        return this.dependencies.getDispatcher();
    }

    @Override
    public EventLogger getEventsTracker() {
        return this.dependencies.getEventsTracker();
    }
}
