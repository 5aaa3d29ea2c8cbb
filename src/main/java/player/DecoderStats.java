/*
 * An empty class with no members.
 */
package player;

public final class DecoderStats {
}
