package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import base.ReplyHandler;
import core.MessageChannel;
import pigeon.ApiRegistrar;
import plugin.Codec;
import plugin.Messenger;
import webview.ChannelApi;
import webview.ChannelError;
import webview.InstanceRegistry;
import webview.ReplyCallback;
import webview.WebChannel;

@RunWith(RobolectricTestRunner.class)
public class ChannelAndSignInTest {
    private static final String NAME = "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
    private final Messenger messenger = new Messenger();

    @Test
    public void messageReachesTheDartSideOnlyWhenTheRegistryHoldsTheChannel() {
        InstanceRegistry registry = new InstanceRegistry();
        WebChannel channel = new WebChannel(new ChannelApi(new ApiRegistrar(registry, messenger)));
        List<Object> received = new ArrayList<>();
        messenger.setHandler(NAME, bytes -> {
            received.add(new Codec().decode(bytes));
            return new Codec().encode(List.of());
        });
        new TaskRunnable(channel, 1, "hi").run();
        assertTrue(received.isEmpty());
        registry.add(new Object());
        registry.add(channel);
        new TaskRunnable(channel, 1, "hi").run();
        assertEquals(List.of(List.of(1L, "hi")), received);
    }

    @Test
    public void replyIsSuccessAnErrorListOrAChannelError() {
        ReplyCallback callback = new ReplyCallback(0);
        MessageChannel channel = new MessageChannel(11, messenger, new Codec(), null, NAME);
        channel.send(List.of(), new ReplyHandler(12, callback));
        assertEquals("channel-error", ((ChannelError) callback.outcome).code);
        messenger.setHandler(NAME, bytes -> new Codec().encode(List.of("bad", "went wrong", "x")));
        channel.send(List.of(), new ReplyHandler(12, callback));
        ChannelError error = (ChannelError) callback.outcome;
        assertEquals(List.of("bad", "went wrong", "x"), List.of(error.code, error.getMessage(), error.details));
        messenger.setHandler(NAME, bytes -> new Codec().encode(List.of()));
        channel.send(List.of(), new ReplyHandler(12, callback));
        assertEquals(List.of(), callback.outcome);
    }

    @Test
    public void signInRequestIsQueuedAndHandedToTheActivity() {
        SignInHubActivity activity = new SignInHubActivity();
        List<Object> got = new ArrayList<>();
        new TaskRunnable(activity, 0, (DispatchRequest) got::add).run();
        assertEquals(List.of(activity), got);
    }
}
