package uk.co.norrotec.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single-thread executor with named threads, which passes any
 * exception thrown by a task to an uncaught exception handler,
 * and which is shut down when the application exits.
 */
public final class ThreadPool extends ThreadPoolExecutor {

    /** Handler for exceptions thrown by tasks. */
    final Thread.UncaughtExceptionHandler handler;

    private ThreadPool(String name, Thread.UncaughtExceptionHandler handler) {
        // One thread and an unbounded queue, so tasks are never rejected for capacity and run one
        // at a time in order.
        super(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        this.handler = handler;
    }

    /**
     * Create a thread pool.
     * Tasks are run in order, one at a time.
     * @param  name     Prefix for thread names.
     * @param  handler  Handler for exceptions thrown by tasks.
     * @return  The thread pool.
     */
    public static ExecutorService create(String name,
        Thread.UncaughtExceptionHandler handler)
    {
        ThreadPool pool = new ThreadPool(name, handler);
        try {
            // The hook shuts the pool down when the JVM exits. If it cannot be added, the pool
            // still works.
            Runtime.getRuntime().addShutdownHook(
                new Thread(new ExecutorShutdown(pool), name + "-Shutdown"));
        } catch (IllegalStateException ex) {
            // System is already shutting down
        } catch (SecurityException ex) {
            // Security manager exists and denies RuntimePermission("shutdownHooks")
        }
        return pool;
    }

    @Override
    public final void execute(Runnable task) {
        // submit also goes through execute, so every task the pool runs is wrapped.
        super.execute(new ExceptionTrappingTask(this, task));
    }
}
