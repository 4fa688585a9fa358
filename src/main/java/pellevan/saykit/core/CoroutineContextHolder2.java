package pellevan.saykit.core;

import Ne.L_2;
import Ne.N0_2;
import Ne.g0_2;
import Ne.t0_2;
import Ne.v0_2;

import java.util.concurrent.Executors;

/**
 * Each dispatcher is held through oe.o_2.a and read with getValue(). The limited IO dispatcher is
 * derived from ioDispatcher rather than built separately.
 */
public final class CoroutineContextHolder2 implements CoroutineContexts2 {
    public final oe.n_2 logicDispatcher = oe.o_2.a(() -> createLogic$lambda$0(this));
    public final oe.n_2 mainDispatcher = oe.o_2.a(CoroutineContextHolder2::createMainDispatcher$lambda$1);
    public final oe.n_2 defaultDispatcher = oe.o_2.a(CoroutineContextHolder2::createDefaultDispatcher$lambda$2);
    public final oe.n_2 ioDispatcher = oe.o_2.a(CoroutineContextHolder2::createIoDispatcher$lambda$3);
    public final oe.n_2 limitedIoDispatcher = oe.o_2.a(() -> createLimitedIo$lambda$4(this));

    public static final te.j_2 createLogic$lambda$0(CoroutineContextHolder2 coroutineContextHolder) {
        return coroutineContextHolder.createLogicDispatcher();
    }

    public static final N0_2 createMainDispatcher$lambda$1() {
        return g0_2.c().w1();
    }

    public static final L_2 createDefaultDispatcher$lambda$2() {
        return g0_2.a();
    }

    public static final L_2 createIoDispatcher$lambda$3() {
        return g0_2.b();
    }

    // IO dispatcher limited to 5 parallel tasks.
    public static final te.j_2 createLimitedIo$lambda$4(CoroutineContextHolder2 coroutineContextHolder) {
        return L_2.v1((L_2) coroutineContextHolder.ioDispatcher.getValue(), 5, null, 2, null);
    }

    public final t0_2 createLogicDispatcher() {
        // A single-thread executor runs logic tasks one at a time, in the order they were
        // submitted.
        return v0_2.c(Executors.newSingleThreadScheduledExecutor(runnable -> createLogicDispatcher$lambda$7(this, runnable)));
    }

    public static final Thread createLogicDispatcher$lambda$7(CoroutineContextHolder2 coroutineContextHolder, Runnable runnable) {
        Thread thread = new Thread(runnable, "SayKitLogic");
        // Daemon, so this thread never keeps the process from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
