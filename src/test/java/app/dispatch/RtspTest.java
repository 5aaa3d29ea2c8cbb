package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.RtspException;
import core.SessionListener;
import lists.Lists;
import rtsp.KeepAliveTask;
import rtsp.MessageWriter;
import rtsp.RtspClient;
import rtsp.TrackTiming;
import rtsp.UnsupportedTransportException;
import shared.CallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class RtspTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Session errors (the exception, or the message when there is none), then each play's start and timings.
    private final List<Object> events = new ArrayList<>();
    private final SessionListener listener = new SessionListener() {
        @Override
        public void onSessionError(String message, Throwable error) {
            events.add(error == null ? message : error);
        }

        @Override
        public void onPlay(long startPositionUs, List trackTimings) {
            events.add(startPositionUs);
            events.add(trackTimings);
        }
    };
    private RtspClient client = new RtspClient(Uri.parse("rtsp://host/s"), "ua", listener, listener, out);

    private void request(int method, Map headers) {
        client.sender.send(client.sender.newRequest(method, client.sessionId, headers, client.uri));
        written();
    }

    private String reply(String... lines) {
        new TaskRunnable(new CallbackHolder(client), 9, Lists.of((Object[]) lines)).run();
        return written();
    }

    private String written() {
        shadowOf(client.channel.handler.getLooper()).idle();
        String text = out.toString();
        out.reset();
        return text;
    }

    private String error(int index) {
        return ((Exception) events.get(index)).getMessage();
    }

    @Test
    public void optionsReplySendsDescribeUnlessPublicLacksItOrKeepAliveRuns() {
        request(4, Map.of());
        assertEquals("DESCRIBE rtsp://host/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\nAccept: application/sdp\r\n\r\n",
                reply("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE", ""));
        request(4, Map.of());
        assertTrue(reply("RTSP/1.0 200 OK", "CSeq: 2", "").startsWith("DESCRIBE"));
        request(4, Map.of());
        assertEquals("", reply("RTSP/1.0 200 OK", "CSeq: 4", "Public: OPTIONS, SETUP", ""));
        assertEquals(List.of("DESCRIBE not supported."), events);
        client.keepAlive = new KeepAliveTask(client, 1000);
        request(4, Map.of());
        assertEquals("", reply("RTSP/1.0 200 OK", "CSeq: 5", "Public: DESCRIBE", ""));
    }

    @Test
    public void describeSetupAndPlayRepliesSetUpEachTrackThenPlayAndKeepAlive() {
        request(2, Map.of());
        assertEquals("SETUP rtsp://host/s/track1 RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\n"
                        + "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n\r\n",
                reply("RTSP/1.0 200 OK", "CSeq: 0", "", "v=0", "m=video 0 RTP/AVP 96", "a=control:track1",
                        "m=audio 0 RTP/AVP 97", "a=control:rtsp://other/a"));
        assertEquals(0, client.state);
        assertEquals("SETUP rtsp://other/a RTSP/1.0\r\nCSeq: 2\r\nUser-Agent: ua\r\nSession: abc\r\n"
                        + "Transport: RTP/AVP/TCP;unicast;interleaved=2-3\r\n\r\n",
                reply("RTSP/1.0 200 OK", "CSeq: 1", "Session: abc;timeout=30", "Transport: RTP/AVP/TCP", ""));
        assertEquals(30000, client.sessionTimeoutMs);
        assertEquals("PLAY rtsp://host/s RTSP/1.0\r\nCSeq: 3\r\nUser-Agent: ua\r\nSession: abc\r\nRange: npt=0.000-\r\n\r\n",
                reply("RTSP/1.0 200 OK", "CSeq: 2", "Session: abc;timeout=30", "Transport: RTP/AVP/TCP", ""));
        assertEquals(1, client.state);

        reply("RTSP/1.0 200 OK", "CSeq: 3", "Range: npt=1.5-", "RTP-Info: url=track1;seq=7;rtptime=90,url=rtsp://other/a;seq=8", "");
        assertEquals(2, client.state);
        assertEquals(1500000L, events.get(0));
        TrackTiming first = (TrackTiming) ((List) events.get(1)).get(0);
        assertEquals(Uri.parse("rtsp://host/s/track1"), first.uri);
        assertEquals(7, first.sequence);
        assertEquals(90, first.rtpTime);
        assertEquals(2, ((List) events.get(1)).size());
        assertEquals(15000, client.keepAlive.intervalMs);
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(written().startsWith("OPTIONS rtsp://host/s RTSP/1.0\r\nCSeq: 4\r\nUser-Agent: ua\r\nSession: abc\r\n"));
    }

    @Test
    public void setupWithoutTransportFailsAndMalformedRtpInfoGivesNoTimings() {
        client.state = 0;
        request(10, Map.of("Transport", "RTP/AVP/TCP"));
        reply("RTSP/1.0 200 OK", "CSeq: 0", "Session: abc", "");
        assertTrue(events.get(0) instanceof RtspException);
        client.state = 1;
        request(6, Map.of());
        reply("RTSP/1.0 200 OK", "CSeq: 1", "RTP-Info: seq=5", "");
        assertEquals(List.of(events.get(0), 0L, List.of()), events);
    }

    @Test
    public void pauseReplyPlaysFromAPendingSeek() {
        client.state = 2;
        request(5, Map.of());
        assertEquals("", reply("RTSP/1.0 200 OK", "CSeq: 0", ""));
        assertEquals(1, client.state);
        client.seekPositionUs = 2000000;
        request(5, Map.of());
        assertTrue(reply("RTSP/1.0 200 OK", "CSeq: 1", "").contains("Range: npt=2.000-"));
    }

    @Test
    public void redirectDescribesTheNewLocationOrReportsItsAbsence() {
        request(2, Map.of());
        assertTrue(reply("RTSP/1.0 302 Moved", "CSeq: 0", "Location: rtsp://u:p@new/s", "")
                .startsWith("DESCRIBE rtsp://u:p@new/s RTSP/1.0\r\nCSeq: 1\r\n"));
        assertEquals("p", client.credentials.password);
        reply("RTSP/1.0 301 Moved", "CSeq: 1", "");
        assertEquals(List.of("Redirection without new location."), events);
    }

    @Test
    public void unauthorizedResendsOnceWithBasicOrDigestAuthorization() {
        client = new RtspClient(Uri.parse("rtsp://user:pass@host/s"), "ua", listener, listener, out);
        request(2, Map.of("Accept", "application/sdp"));
        assertTrue(reply("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"", "")
                .contains("CSeq: 1\r\nUser-Agent: ua\r\nAccept: application/sdp\r\nAuthorization: Basic dXNlcjpwYXNz\r\n"));
        reply("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", "");
        assertEquals("DESCRIBE 401", error(0));

        client = new RtspClient(Uri.parse("rtsp://user:pass@host/s"), "ua", listener, listener, out);
        request(2, Map.of());
        assertTrue(reply("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"",
                "WWW-Authenticate: Digest realm=\"r\", nonce=\"n1\"", "")
                .contains("Authorization: Digest username=\"user\", realm=\"r\", nonce=\"n1\", "
                        + "uri=\"rtsp://user:pass@host/s\", response=\"9eef38ef874e0aa7b26313816f7b62a5\"\r\n"));
    }

    @Test
    public void errorCodesAreReportedAndUnknownSequencesDropped() {
        request(10, Map.of("Transport", "RTP/AVP;unicast;client_port=5000-5001"));
        reply("RTSP/1.0 461 Unsupported Transport", "CSeq: 0", "");
        request(10, Map.of("Transport", "RTP/AVP/TCP;interleaved=0-1"));
        reply("RTSP/1.0 461 Unsupported Transport", "CSeq: 1", "");
        request(2, Map.of());
        reply("RTSP/1.0 404 Not Found", "CSeq: 2", "");
        reply("RTSP/1.0 404 Not Found", "CSeq: 2", "");
        assertEquals(3, events.size());
        assertTrue(events.get(0) instanceof UnsupportedTransportException);
        assertFalse(events.get(1) instanceof UnsupportedTransportException);
        assertEquals("SETUP 461", error(1));
        assertEquals("DESCRIBE 404", error(2));
    }

    @Test
    public void serverRequestIsAnsweredWith405() {
        client.sessionId = "abc";
        client.sender.number = 3;
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: ua\r\nSession: abc\r\n\r\n",
                reply("GET_PARAMETER rtsp://host/s RTSP/1.0", "CSeq: 7", ""));
        assertEquals(8, client.sender.number);
    }

    @Test
    public void failedWriteIsDropped() {
        OutputStream broken = new OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("closed");
            }
        };
        new TaskRunnable(new MessageWriter(broken), 10, new byte[] {1}).run();
    }
}
