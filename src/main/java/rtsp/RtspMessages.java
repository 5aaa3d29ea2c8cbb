/*
 * Maps RTSP method names to integer ids and back, and parses the Public, Session and
 * WWW-Authenticate headers and a URI's credentials. Rejected header values throw
 * MalformedContentException; method names throw IllegalArgumentException instead. resolve turns
 * control URLs into URIs under the session URI.
 */
package rtsp;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import auth.AuthInfo;
import auth.UserCredentials;
import core.SessionHeader;
import media.MalformedContentException;

public final class RtspMessages {
    /**
     * Group 1 is the three-digit status code and group 2 the reason: RTSP/1.0 200 OK gives 200 and
     * OK.
     */
    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d{3}) (.+)");
    /**
     * Group 1 is the method name, group 2 the request URI.
     */
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";

    // The index of each name is its method id.
    private static final List<String> METHODS = Arrays.asList(null, "ANNOUNCE", "DESCRIBE", "GET_PARAMETER",
            "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");
    /**
     * The whole header must match, so any parameter other than timeout makes it invalid.
     */
    private static final Pattern SESSION = Pattern.compile("([\\w$.+-]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern AUTH = Pattern.compile("(Basic|Digest) (.+)", Pattern.CASE_INSENSITIVE);
    /**
     * Only quoted values count, so an unquoted parameter such as algorithm=MD5 is skipped.
     */
    private static final Pattern AUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    public static int parseMethod(String name) {
        int id = METHODS.indexOf(name);
        // Names are case-sensitive. An unknown name gives -1 and null gives 0, the unused slot, so
        // both throw.
        if (id < 1) {
            throw new IllegalArgumentException("Unknown RTSP method " + name);
        }
        return id;
    }

    public static String methodName(int id) {
        // Id 0 gives null, and ids outside 0 to 12 throw.
        return METHODS.get(id);
    }

    /** The method ids of a Public header; none for null. */
    public static List<Integer> parsePublicHeader(String header) {
        List<Integer> methods = new ArrayList<>();
        if (header != null && !header.isEmpty()) {
            for (String name : header.split(",")) {
                // OPTIONS, DESCRIBE gives [4, 2]; a single unknown or empty name makes the whole
                // header throw.
                methods.add(parseMethod(name.trim()));
            }
        }
        return methods;
    }

    /** Parses "id;timeout=60"; the timeout defaults to 60 seconds. */
    public static SessionHeader parseSessionHeader(String header) throws MalformedContentException {
        Matcher matcher = SESSION.matcher(header);
        if (!matcher.matches()) {
            throw MalformedContentException.malformed("Invalid Session header " + header, null);
        }
        String timeout = matcher.group(2);
        // abc;timeout=30 gives id abc with 30000 ms.
        return new SessionHeader(matcher.group(1), timeout == null ? 60000 : Long.parseLong(timeout) * 1000);
    }

    /** The credentials in the URI's user info, or null. */
    public static UserCredentials parseCredentials(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        String[] parts = userInfo.split(":", 2);
        // Split at the first colon only: a:b:c gives user a and password b:c.
        return new UserCredentials(parts[0], parts.length > 1 ? parts[1] : "");
    }

    /** Parses a WWW-Authenticate challenge: Basic with a realm, or Digest with a realm and a nonce. */
    public static AuthInfo parseAuthHeader(String header) throws MalformedContentException {
        Matcher matcher = AUTH.matcher(header);
        Map<String, String> params = new HashMap<>();
        for (Matcher param = AUTH_PARAM.matcher(header); param.find(); ) {
            // Parameter names are lowercased; a repeated name keeps its last value.
            params.put(param.group(1).toLowerCase(Locale.US), param.group(2));
        }
        boolean valid = matcher.matches();
        boolean basic = valid && matcher.group(1).equalsIgnoreCase("Basic");
        // Digest realm="r", nonce="n" passes; Digest realm="r" alone throws.
        if (!valid || !params.containsKey("realm") || !basic && !params.containsKey("nonce")) {
            throw MalformedContentException.malformed("Invalid WWW-Authenticate header " + header, null);
        }
        return new AuthInfo(basic ? 1 : 2, params.get("realm"), params.get("nonce"), params.getOrDefault("opaque", ""));
    }

    /** A control or track URL: absolute as it is, relative under the session URI. */
    public static Uri resolve(Uri sessionUri, String url) {
        Uri uri = Uri.parse(url);
        return uri.isAbsolute() ? uri : sessionUri.buildUpon().appendEncodedPath(url).build();
    }
}
