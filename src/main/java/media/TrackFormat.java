/*
 * An empty class with no members.
 */
package media;

public final class TrackFormat {
}
