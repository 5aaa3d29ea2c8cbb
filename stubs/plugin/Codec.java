// Stand-in for the host engine's message codec, which cannot be had here.
package plugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Encodes null, booleans, numbers, strings and lists to bytes; writeOther is the hook for other values. */
public class Codec {
    public byte[] encode(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes), message);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public Object decode(byte[] message) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(message)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void write(DataOutputStream out, Object value) throws IOException {
        if (value == null || value instanceof Boolean) {
            out.writeByte(value == null ? 0 : (Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Long) {
            out.writeByte(3);
            // An Integer comes back as a Long here. The host engine's standard codec gives an
            // Integer back.
            out.writeLong(((Number) value).longValue());
        } else if (value instanceof Number) {
            out.writeByte(4);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            out.writeByte(5);
            out.writeUTF((String) value);
        } else if (value instanceof List) {
            out.writeByte(6);
            out.writeInt(((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else {
            writeOther(out, value);
        }
    }

    protected void writeOther(DataOutputStream out, Object value) throws IOException {
        throw new IllegalArgumentException("Unsupported value: " + value);
    }

    protected Object read(DataInputStream in) throws IOException {
        int type = in.readByte();
        switch (type) {
            case 0:
                return null;
            case 1:
            case 2:
                return type == 1;
            case 3:
                return in.readLong();
            case 4:
                return in.readDouble();
            case 5:
                return in.readUTF();
            case 6:
                List<Object> list = new ArrayList<>();
                for (int size = in.readInt(); list.size() < size; ) {
                    list.add(read(in));
                }
                return list;
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}
