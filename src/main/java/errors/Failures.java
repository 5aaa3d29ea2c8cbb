/*
 * fail always throws an IllegalArgumentException with no message.
 */
package errors;

public final class Failures {
    public static void fail() {
        throw new IllegalArgumentException();
    }
}
