// Stand-in for the host engine's basic message channel, which cannot be had here.
package core;

import java.util.function.Consumer;

import plugin.Codec;
import plugin.Messenger;

public final class MessageChannel {
    public final int kind;
    public final Messenger messenger;
    public final Codec codec;
    public final Object taskQueue;
    public final String name;

    public MessageChannel(int kind, Messenger messenger, Codec codec, Object taskQueue, String name) {
        this.kind = kind;
        this.messenger = messenger;
        this.codec = codec;
        this.taskQueue = taskQueue;
        this.name = name;
    }

    /** Encodes and sends the message, then hands the decoded answer (null for none) to the reply. */
    public void send(Object message, Consumer<Object> reply) {
        messenger.send(name, codec.encode(message), answer -> reply.accept(answer == null ? null : codec.decode(answer)));
    }
}
