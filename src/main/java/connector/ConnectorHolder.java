/*
 * Holds one fixed value; instance is a static, settable slot.
 */
package connector;

public final class ConnectorHolder {
    public static ConnectorHolder instance;

    public final Object value;

    public ConnectorHolder(Object value) {
        this.value = value;
    }
}
