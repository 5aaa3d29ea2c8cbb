/*
 * Builds and sends RTSP requests for one client and can retry the last one with credentials. send
 * files each request in the client's pending map under its CSeq, keeps it as the last request and
 * hands its lines to the client's channel. resendLast rebuilds that kept request with an
 * Authorization header and sends it through the same path, so it needs an earlier send.
 */
package core;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import auth.AuthInfo;
import auth.UserCredentials;
import collect.FixedMultimap;
import collect.ListBuilder;
import holders.MultiBuilder;
import rtsp.PendingRequest;
import rtsp.RtspClient;
import rtsp.RtspHeaders;
import rtsp.RtspMessages;

/**
 * Sends a client's requests: secondary is the RtspClient, number the next CSeq and primary the last
 * request. A response is held the same way: number the code, primary the headers, secondary the body.
 */
public final class RequestSender {
    public final int kind;
    public int number;
    public Object primary;
    public Object secondary;

    public RequestSender(int kind) {
        this.kind = kind;
    }

    public PendingRequest newRequest(int method, String sessionId, Map headers, Uri uri) {
        // Post-increment: this request gets the current number and the next one is one higher, so
        // an unset number makes the first CSeq 0.
        MultiBuilder builder = new MultiBuilder(number++, ((RtspClient) secondary).userAgent, sessionId);
        headers.forEach((name, value) -> builder.add((String) name, (String) value));
        return new PendingRequest(method, new RtspHeaders(builder), uri);
    }

    public void send(PendingRequest request) {
        RtspClient client = (RtspClient) secondary;
        // Keyed by the CSeq number that newRequest wrote into the headers.
        client.pendingRequests.put(Integer.parseInt(request.headers.get("CSeq")), request);
        primary = request;
        ListBuilder lines = new ListBuilder(8);
        lines.add(RtspMessages.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        FixedMultimap values = request.headers.values;
        for (Object name : values.map.keySet()) {
            // A header with several values gives one line per value.
            for (Object value : values.getAll(name)) {
                lines.add(name + ": " + value);
            }
        }
        // The two empty entries follow the header lines to end the message.
        client.channel.send(lines.add("").add("").build());
    }

    /** Sends the last request again under a new CSeq, authorized with the client's credentials. */
    public void resendLast() {
        RtspClient client = (RtspClient) secondary;
        PendingRequest last = (PendingRequest) primary;
        Map<String, Object> headers = new LinkedHashMap<>();
        // Only the first value of each header is kept.
        last.headers.values.map.forEach((name, values) -> headers.put((String) name, ((List) values).get(0)));
        // newRequest adds these again, with a fresh CSeq and the current session id.
        headers.keySet().removeAll(List.of("CSeq", "User-Agent", "Session"));
        headers.put("Authorization", authorization(client, RtspMessages.methodName(last.method), last.uri));
        send(newRequest(last.method, client.sessionId, headers, last.uri));
    }

    private static String authorization(RtspClient client, String method, Uri uri) {
        UserCredentials credentials = client.credentials;
        AuthInfo auth = client.authInfo;
        if (auth.scheme != 2) {
            String pair = credentials.username + ":" + credentials.password;
            // E.g. user a with password b encodes a:b as YTpi.
            return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        }
        // RFC 2617 without qop: MD5(MD5(user:realm:password):nonce:MD5(method:uri)).
        String ha1 = md5(credentials.username + ":" + auth.realm + ":" + credentials.password);
        String response = md5(ha1 + ":" + auth.nonce + ":" + md5(method + ":" + uri));
        return "Digest username=\"" + credentials.username + "\", realm=\"" + auth.realm + "\", nonce=\""
                + auth.nonce + "\", uri=\"" + uri + "\", response=\"" + response + "\""
                + (auth.opaque.isEmpty() ? "" : ", opaque=\"" + auth.opaque + "\"");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros so the hex always
            // has 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
