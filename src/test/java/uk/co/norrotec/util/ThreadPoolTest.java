/*
 * Tests that a pool from ThreadPool.create hands a task's uncaught exception to the given handler,
 * along with the thread that threw it. That thread's name is the pool name, a dash and a number,
 * and the test checks that a task submitted afterwards still runs.
 */
package uk.co.norrotec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ThreadPoolTest {

    @Test
    void uncaughtExceptionGoesToHandlerAndPoolCarriesOn() throws Exception {
        // Handler reports and the follow-up task's marker share this queue; four slots leave room
        // for both.
        BlockingQueue<String> seen = new ArrayBlockingQueue<String>(4);
        ExecutorService pool = ThreadPool.create("Test-Pool",
            (thread, ex) -> seen.add(thread.getName() + ": " + ex.getMessage()));
        pool.execute(() -> { throw new IllegalStateException("boom"); });
        pool.execute(() -> seen.add("next"));
        // Each poll waits at most five seconds.
        String report = seen.poll(5, TimeUnit.SECONDS);
        assertTrue(report.matches("Test-Pool-\\d+: boom"), report);
        assertEquals("next", seen.poll(5, TimeUnit.SECONDS));
        pool.shutdown();
    }
}
