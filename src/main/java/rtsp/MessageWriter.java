/*
 * Joins a list of lines with CRLF into one UTF-8 message and posts its bytes to a dedicated sender
 * thread, so send does not block on the stream.
 */
package rtsp;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.dispatch.TaskRunnable;
import text.TextJoiner;

/** Writes RTSP messages to the connection on its own sender thread (task 10). */
public final class MessageWriter {
    public final OutputStream outputStream;
    public final Handler handler;

    public MessageWriter(OutputStream outputStream) {
        this.outputStream = outputStream;
        HandlerThread thread = new HandlerThread("RtspMessageChannel:Sender");
        // The thread must be started before getLooper, which otherwise returns null.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void send(List lines) {
        String message = new TextJoiner(RtspMessages.LINE_SEPARATOR, 0).join(lines);
        // Messages posted to the one looper run in posting order.
        handler.post(new TaskRunnable(this, 10, message.getBytes(StandardCharsets.UTF_8)));
    }
}
