/*
 * A ResultFuture with no behaviour of its own beyond it.
 */
package executors;

import futures.ResultFuture;

public final class TaskFuture extends ResultFuture {
}
