/*
 * Pairs a worker with a condition lock, both fixed at construction.
 */
package loader;

public final class TaskCoordinator {
    public final Worker worker;
    public final ConditionLock condition;

    public TaskCoordinator(Worker worker, ConditionLock condition) {
        this.worker = worker;
        this.condition = condition;
    }
}
