package uk.co.norrotec.util;

/**
 * Wrap a Runnable so that any exception it throws is passed to
 * the pool's uncaught exception handler.
 */
final class ExceptionTrappingTask implements Runnable {
    
    private final Runnable task;
    private ThreadPool pool;
    
    /** 
     * Wrap a task.
     * If <code>task</code> throws an exception, the exception is passed
     * to the pool's uncaught exception handler.
     * @param pool		Thread pool, to handle uncaught exceptions.
     * @param task      Task to be run.
     */
    ExceptionTrappingTask(ThreadPool pool, Runnable task) {
    	this.pool = pool;
        this.task = task;
    }
    
    @Override
    public final void run() {
        try {
        	task.run();
        }
        catch (Throwable ex) {
        	// Any Throwable, including an Error, is routed to the pool handler instead of ending
        	// the worker thread.
        	pool.handler.uncaughtException(Thread.currentThread(), ex);
        }
    }
}
