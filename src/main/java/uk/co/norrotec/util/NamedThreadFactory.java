package uk.co.norrotec.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Create threads with a well-defined name prefix.
 * This prefix can be used to identify threads in diagnostics.
 */
final class NamedThreadFactory implements ThreadFactory {
    
    /** Prefix on thread name. */
    private final String prefix;
    
    /** Thread factory. */
    private final ThreadFactory delegate;
    
    /** 
     * Create the thread factory, with a well-defined name prefix.
     * @param prefix  Prefix for thread name.
     */
    NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.delegate = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable task) {
        Thread thread = delegate.newThread(task);
        // The default factory's name is replaced, so names follow the form prefix-threadId.
        thread.setName(prefix + "-" + thread.getId());
        return thread;
    }
}
