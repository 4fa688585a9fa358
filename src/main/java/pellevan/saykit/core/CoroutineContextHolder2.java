/*
 * Provides the SDK's coroutine dispatchers; each is created on first use and then reused. getMain,
 * getIo and getDefault read the matching lazy, and getBackground reuses getDefault. workContext is
 * the same Lazy object as defaultDispatcher, so both return one instance. The logic dispatcher is
 * a single scheduled thread of its own.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executors;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

/**
 * Each dispatcher is held through LazyKt.lazy and read with getValue(). The limited IO dispatcher is
 * derived from ioDispatcher rather than built separately.
 */
public final class CoroutineContextHolder2 implements DispatchContexts {
    /**
     * The lambda captures this and first runs at the first getValue, when construction is
     * finished.
     */
    public final Lazy<CoroutineContext> logicDispatcher = LazyKt.lazy(() -> createLogic$lambda$0(this));
    public final Lazy<CoroutineContext> mainDispatcher = LazyKt.lazy(CoroutineContextHolder2::createMainDispatcher$lambda$1);
    public final Lazy<CoroutineDispatcher> defaultDispatcher = LazyKt.lazy(CoroutineContextHolder2::createDefaultDispatcher$lambda$2);
    public final Lazy ioDispatcher = LazyKt.lazy(CoroutineContextHolder2::createIoDispatcher$lambda$3);
    public final Lazy limitedIoDispatcher = LazyKt.lazy(() -> createLimitedIo$lambda$4(this));
    /** The context work off the main thread runs on (CoroutineContextHolder's link fetch): the background work's default dispatcher. */
    public final Lazy<CoroutineDispatcher> workContext = defaultDispatcher;

    @Override
    public final CoroutineContext getMain() {
        return (CoroutineContext) this.mainDispatcher.getValue();
    }

    @Override
    public final CoroutineContext getIo() {
        return (CoroutineContext) this.ioDispatcher.getValue();
    }

    @Override
    public final CoroutineContext getDefault() {
        return (CoroutineContext) this.defaultDispatcher.getValue();
    }

    /** The managers' background work runs on the default dispatcher. */
    @Override
    public final CoroutineContext getBackground() {
        return getDefault();
    }

    public static final CoroutineContext createLogic$lambda$0(CoroutineContextHolder2 coroutineContextHolder) {
        return coroutineContextHolder.createLogicDispatcher();
    }

    public static final MainCoroutineDispatcher createMainDispatcher$lambda$1() {
        // getImmediate runs a dispatched block directly, instead of posting it, when the caller is
        // already on the main thread.
        return Dispatchers.getMain().getImmediate();
    }

    public static final CoroutineDispatcher createDefaultDispatcher$lambda$2() {
        return Dispatchers.getDefault();
    }

    public static final CoroutineDispatcher createIoDispatcher$lambda$3() {
        return Dispatchers.getIO();
    }

    // IO dispatcher limited to 5 parallel tasks.
    public static final CoroutineContext createLimitedIo$lambda$4(CoroutineContextHolder2 coroutineContextHolder) {
        // limitedParallelism is a view over the shared IO pool rather than a set of new threads,
        // so its five slots come out of the IO dispatcher's threads.
        return ((CoroutineDispatcher) coroutineContextHolder.ioDispatcher.getValue()).limitedParallelism(5, null);
    }

    public final ExecutorCoroutineDispatcher createLogicDispatcher() {
        // The scheduled executor is handed to ExecutorsKt.from, so work posted to this dispatcher
        // runs in submission order on one thread.
        return ExecutorsKt.from(Executors.newSingleThreadScheduledExecutor(runnable -> createLogicDispatcher$lambda$7(this, runnable)));
    }

    public static final Thread createLogicDispatcher$lambda$7(CoroutineContextHolder2 coroutineContextHolder, Runnable runnable) {
        // Every task of the logic dispatcher runs on this one thread named SayKitLogic;
        // setDaemon(true) keeps it from holding the JVM open.
        Thread thread = new Thread(runnable, "SayKitLogic");
        thread.setDaemon(true);
        return thread;
    }
}
