/*
 * Holds a process-wide AtomicInteger counter that starts at zero and updates atomically.
 */
package app.data;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SubGroupIdCounter {
    public static final AtomicInteger counter = new AtomicInteger(0);
}
