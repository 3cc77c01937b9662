package uk.co.norrotec.util;

import java.util.concurrent.TimeUnit;

/**
 * Shut down a thread pool.
 */
final class ExecutorShutdown implements Runnable {

    private ThreadPool executor;
    
    ExecutorShutdown(ThreadPool executor) {
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // Running tasks are interrupted, then this waits at most 10 seconds for them to
            // finish; a timeout is silently accepted.
            executor.shutdownNow();
            executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (SecurityException ex) {
            // Not permitted to shut down
        } catch (InterruptedException ex) {
            // Interrupted while waiting
        }
    }
}
