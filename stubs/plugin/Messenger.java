// Stand-in for the host engine's binary messenger: the handler set for a channel name is the Dart side.
package plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

public final class Messenger {
    private final Map<String, UnaryOperator<byte[]>> handlers = new ConcurrentHashMap<>();

    public void setHandler(String channel, UnaryOperator<byte[]> handler) {
        handlers.put(channel, handler);
    }

    /** Hands the message to the channel's handler and its answer to the reply; no handler, no answer. */
    public void send(String channel, byte[] message, Consumer<byte[]> reply) {
        UnaryOperator<byte[]> handler = handlers.get(channel);
        // The reply comes at once here, unlike the host engine, which answers later.
        reply.accept(handler == null ? null : handler.apply(message));
    }
}
