/*
 * Pairs an instance registry with a messenger and builds a codec that encodes registered instances
 * as their identifiers. The codec's writeOther checks the registry as each value is written, so
 * instances registered after codec() is called are still encoded by identifier. Other values take
 * the base codec's path.
 */
package pigeon;

import java.io.DataOutputStream;
import java.io.IOException;

import plugin.Codec;
import plugin.Messenger;
import webview.InstanceRegistry;

public final class ApiRegistrar {
    public final InstanceRegistry instanceRegistry;
    public final Messenger messenger;

    public ApiRegistrar(InstanceRegistry instanceRegistry, Messenger messenger) {
        this.instanceRegistry = instanceRegistry;
        this.messenger = messenger;
    }

    /** A codec that writes an instance held by the registry as its identifier. */
    public Codec codec() {
        return new Codec() {
            @Override
            protected void writeOther(DataOutputStream out, Object value) throws IOException {
                if (!instanceRegistry.contains(value)) {
                    super.writeOther(out, value);
                    return;
                }
                write(out, instanceRegistry.identifiers.get(value));
            }
        };
    }
}
