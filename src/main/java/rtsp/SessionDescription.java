package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.MalformedContentException;

/**
 * An SDP description. Each line goes to the session's map, or from an "m=" line on to that media's
 * map, under its letter; an attribute line "a=name:value" goes under its name.
 */
public final class SessionDescription {
    private static final Pattern LINE = Pattern.compile("([a-z])=(.*)");

    public final Map<String, String> session = new LinkedHashMap<>();
    public final List<Map<String, String>> media = new ArrayList<>();

    public static SessionDescription parse(String sdp) throws MalformedContentException {
        SessionDescription description = new SessionDescription();
        Map<String, String> current = description.session;
        for (String line : sdp.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = LINE.matcher(line);
            if (!matcher.matches()) {
                throw MalformedContentException.malformed("Malformed SDP line: " + line, null);
            }
            if (matcher.group(1).equals("m")) {
                current = new LinkedHashMap<>();
                description.media.add(current);
            }
            if (matcher.group(1).equals("a")) {
                String[] attribute = matcher.group(2).split(":", 2);
                current.put(attribute[0], attribute.length > 1 ? attribute[1] : "");
            } else {
                current.put(matcher.group(1), matcher.group(2));
            }
        }
        return description;
    }
}
