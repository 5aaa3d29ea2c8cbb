/*
 * An empty marker class with no members.
 */
package load;

public final class LoadResult {
}
