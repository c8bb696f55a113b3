// Stand-in for the SDK's TCP file server (the "file" entry of server_address, port 28110): the
// framed, XOR-ciphered protocol that app.transfer.FileTransferClient speaks. Uploads (new, and
// resumed by file key) and downloads (from an offset) of the files kept in StandInServer.files,
// which the HTTP file host serves too. Each user's cipher key is handed out at login ("k").
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StandInServer.STATE;
import static stubs.server.StandInServer.files;

public final class FileStandIn {

    public static final int PORT = 28110;
    /** Frame kinds: control (handshake) and data; flags of a data frame: more, last. */
    private static final int CONTROL = 0xA1, DATA = 0xA2, MORE = 0xFE, LAST = 0xFF;
    /** Control replies: accepted, no such file (a new upload is then made, a download fails). */
    private static final int ACCEPTED = 0, UNKNOWN = 7;
    private static final int CHUNK = 8192;

    private static final Map<Integer, String> keys = new HashMap<>();
    /** Uploads not finished yet, by file key. */
    private static final Map<String, Upload> uploads = new HashMap<>();
    /** The type of each file sent here (second character of its purpose code). */
    private static final Map<String, Character> types = new HashMap<>();
    private static int cutAfter = -1;

    private static final class Upload {
        int owner, size;
        char type;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private FileStandIn() {
    }

    static void start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread reader = new Thread(() -> serve(s), "stand-in-file");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-file-accept");
        t.setDaemon(true);
        t.start();
    }

    /** The user's cipher key (16 characters), made at the first call. */
    static String keyOf(int userId) {
        synchronized (STATE) {
            return keys.computeIfAbsent(userId, k -> String.format("%016x", StandInServer.RANDOM.nextLong()));
        }
    }

    /** The file key of a user's head image, as the SDK names it. */
    static String headId(int userId) {
        return String.format("A%08X", userId);
    }

    /** Cuts the next upload off once it has received more than the given number of bytes (tests). */
    public static void cutUploadAfter(int bytes) {
        if (StandInServer.home() != StandInServer.class) {
            StandInServer.onHome(FileStandIn.class, "cutUploadAfter", bytes);
            return;
        }
        synchronized (STATE) {
            cutAfter = bytes;
        }
    }

    private static void serve(Socket s) {
        byte[] key = null;
        Upload up = null;
        try (Socket socket = s; DataInputStream in = new DataInputStream(socket.getInputStream())) {
            OutputStream out = socket.getOutputStream();
            while (true) {
                int kind = in.readUnsignedByte(), rest = in.readUnsignedShort();
                byte[] frame = new byte[3 + rest];
                in.readFully(frame, 3, rest);
                if (kind == CONTROL) {
                    byte[] body = Arrays.copyOfRange(frame, 8, frame.length);
                    key = keyFor(body);
                    if (key == null) return;
                    xor(body, key);
                    String xml = new String(body, StandardCharsets.UTF_8);
                    int mode = Integer.parseInt(tag(xml, "o")), iid = Integer.parseInt(tag(xml, "i"));
                    if (mode == 3) {
                        download(out, key, tag(xml, "k"), Integer.parseInt(tag(xml, "t")));
                        continue;
                    }
                    synchronized (STATE) {
                        up = mode == 1 ? null : uploads.get(tag(xml, "k"));
                        if (mode == 1) {
                            String purpose = tag(xml, "t");
                            up = new Upload();
                            up.owner = iid;
                            up.size = Integer.parseInt(tag(xml, "s"));
                            up.type = purpose.length() > 1 ? purpose.charAt(1) : '0';
                            String fileKey = purpose.startsWith("3") ? headId(iid) : StandInServer.newId();
                            uploads.put(fileKey, up);
                            send(out, CONTROL, ACCEPTED, 0, cipher("<s><k>" + fileKey + "</k></s>", key));
                        } else if (up != null && up.owner == iid) {
                            send(out, CONTROL, ACCEPTED, 0, cipher("<s><t>" + up.bytes.size() + "</t></s>", key));
                        } else if (files.containsKey(tag(xml, "k"))) {
                            send(out, CONTROL, ACCEPTED, 0, cipher("<s><t>" + files.get(tag(xml, "k")).length + "</t></s>", key));
                        } else {
                            up = null;
                            send(out, CONTROL, UNKNOWN, 0, null);
                        }
                    }
                } else if (kind == DATA && up != null) {
                    int seq = readInt(frame, 4);
                    synchronized (STATE) {
                        up.bytes.write(frame, 8, frame.length - 8);
                        if (cutAfter >= 0 && up.bytes.size() > cutAfter) {
                            cutAfter = -1;
                            return;
                        }
                        if ((frame[3] & 0xff) == LAST || up.bytes.size() >= up.size) {
                            for (Map.Entry<String, Upload> e : uploads.entrySet())
                                if (e.getValue() == up) {
                                    files.put(e.getKey(), up.bytes.toByteArray());
                                    types.put(e.getKey(), up.type);
                                    uploads.remove(e.getKey());
                                    break;
                                }
                        }
                    }
                    send(out, DATA, ACCEPTED, seq, null);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent what this server does not speak: the connection ends
        }
    }

    /** Sends the file from the offset in data frames, after a reply with its size and type. */
    private static void download(OutputStream out, byte[] key, String fileKey, int offset) throws IOException {
        byte[] content;
        char type;
        synchronized (STATE) {
            content = files.get(fileKey);
            type = types.getOrDefault(fileKey, '0');
        }
        if (content == null || offset > content.length) {
            send(out, CONTROL, UNKNOWN, 0, null);
            return;
        }
        send(out, CONTROL, ACCEPTED, 0, cipher("<s><t>" + content.length + "</t><a>" + type, key));
        int seq = 0;
        for (int at = offset; at < content.length; at += CHUNK) {
            int end = Math.min(content.length, at + CHUNK);
            send(out, DATA, end == content.length ? LAST : MORE, ++seq, Arrays.copyOfRange(content, at, end));
        }
    }

    /** The key of the user whose handshake this is: the one that makes it read "<r><o>" and name that user. */
    private static byte[] keyFor(byte[] body) {
        synchronized (STATE) {
            for (Map.Entry<Integer, String> e : keys.entrySet()) {
                byte[] plain = body.clone(), key = e.getValue().getBytes(StandardCharsets.UTF_8);
                xor(plain, key);
                String xml = new String(plain, StandardCharsets.UTF_8);
                if (xml.startsWith("<r><o>") && String.valueOf(e.getKey()).equals(tag(xml, "i"))) return key;
            }
        }
        return null;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static void xor(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
    }

    private static byte[] cipher(String text, byte[] key) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        xor(b, key);
        return b;
    }

    /** A frame: kind, length of what follows the first 3 bytes, flag, sequence, payload. */
    private static void send(OutputStream out, int kind, int flag, int seq, byte[] payload) throws IOException {
        int n = payload == null ? 0 : payload.length;
        byte[] f = new byte[8 + n];
        f[0] = (byte) kind;
        f[1] = (byte) ((n + 5) >> 8);
        f[2] = (byte) (n + 5);
        f[3] = (byte) flag;
        f[4] = (byte) (seq >> 24);
        f[5] = (byte) (seq >> 16);
        f[6] = (byte) (seq >> 8);
        f[7] = (byte) seq;
        if (n > 0) System.arraycopy(payload, 0, f, 8, n);
        synchronized (out) {
            out.write(f);
            out.flush();
        }
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }
}
