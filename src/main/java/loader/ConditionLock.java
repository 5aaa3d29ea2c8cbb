/*
 * signal wakes every thread waiting on lock; notifyAll needs the monitor held.
 */
package loader;

public final class ConditionLock {
    public final Object lock = new Object();

    public void signal() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
