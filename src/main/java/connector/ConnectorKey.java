/*
 * A class with no members; its instances differ only by identity.
 */
package connector;

public final class ConnectorKey {
}
