/*
 * Each test starts serve on a loopback ServerSocket in its own thread and runs
 * FileTransferClient.handle on an Upload request. It then checks what the server captured and the
 * progress codes Upload recorded. The frames built by frame and parsed by readFrame share one
 * layout. That layout is a type byte, a two-byte length covering everything after the first three
 * bytes, a last-frame marker at byte 3, a four-byte sequence number at offset 4, and the body from
 * offset 8. Handshake bodies are XORed with KEY in both directions, while data bodies are compared
 * with the file as they arrive.
 */
package app.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.protocol.Request2;
import net.calnovan.codec.ByteUtils;
import net.calnovan.codec.XorCipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A TCP upload through FileTransferClient and its NetworkClient, against a file server on loopback. */
public class FileTransferClientTest {

    /**
     * Upload returns this from getCryptoKey and the server XORs with it too, so the handshake
     * reads correctly only if both sides use the same key.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A CopyOnWriteArrayList, so codes added on another thread are visible to the test's asserts.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    /**
     * The server thread writes this; the first test reads it after joining that thread.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * volatile because the server thread sets it and the test thread reads it; it stays null if no
     * handshake is decoded.
     */
    private volatile String handshake;

    @Test(timeout = 10000)
    public void uploadSendsTheFileInSequencedChunksAndEndsWhenTheLastIsAcked() throws Exception {
        // The bytes repeat 0 to 255, so a dropped, duplicated or reordered chunk changes the final
        // array comparison.
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File file = folder.newFile("up.bin");
        Files.write(file.toPath(), content);

        // Port 0 asks the system for a free port, which getLocalPort reads back.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread serverThread = new Thread(() -> serve(server));
            serverThread.start();

            Request2 request = new Upload();
            // Mode 1, tag 7 and auth code img1 reappear in the handshake as <o>1</o>, <i>7</i> and
            // <t>img1</t>, next to the file size 10000 as <s>.
            request.setMode(1);
            request.setHost("127.0.0.1");
            request.setPort(server.getLocalPort());
            request.setTag(7);
            request.setAuthCode("img1");
            request.setFilePath(file.getPath());
            new FileTransferClient((byte) 1).handle(request, () -> 0);
            // Waits up to 5 seconds for the server to finish the last frame, so handshake and
            // received are complete before the asserts.
            serverThread.join(5000);

            assertEquals("<r><o>1</o><i>7</i><t>img1</t><s>10000</s></r>", handshake);
            // The client must have stored the key from the server's <k> reply on the request.
            assertEquals("KEY", request.getKey());
            assertArrayEquals(content, received.toByteArray());
            // Code 0 must come first and 15 last, with 1 somewhere between; 2 never shows because
            // Upload leaves it out.
            assertEquals(0, (int) codes.get(0));
            assertTrue(codes.contains(1));
            assertEquals(15, (int) codes.get(codes.size() - 1));
        }
    }

    @Test(timeout = 10000)
    public void uploadOfAMissingFileEndsOnceWithItsCodeAndSendsNothing() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> serve(server)).start();
            Request2 request = new Upload();
            request.setMode(1);
            request.setHost("127.0.0.1");
            request.setPort(server.getLocalPort());
            request.setFilePath(new File(folder.getRoot(), "gone.bin").getPath());
            new FileTransferClient((byte) 1).handle(request, () -> 0);
            // Exactly 0 then 20: the missing file ends the run with one final code and nothing
            // more.
            assertEquals(Arrays.asList(0, 20), codes);
            // Stays null, so the server decoded no opening frame.
            assertNull(handshake);
        }
    }

    /** Answers the handshake with a key, then acks each data frame with its sequence number. */
    private void serve(ServerSocket server) {
        // Serves a single connection: it reads the handshake, answers with a key, then acks data
        // frames until the last one.
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] frame = readFrame(in);
            // The body starts after the 8-byte header, and XOR with KEY gives the plain handshake
            // text.
            byte[] body = java.util.Arrays.copyOfRange(frame, 8, frame.length);
            XorCipher.xorInPlace(body, KEY);
            handshake = new String(body);
            // The reply is XORed before framing, so the client has to decode it with the same key
            // to find KEY inside <k>.
            byte[] reply = "<s><k>KEY</k></s>".getBytes();
            XorCipher.xorInPlace(reply, KEY);
            // Type 0xA1 with sequence 0 carries the handshake answer.
            out.write(frame(0xA1, 0, reply));
            while (true) {
                frame = readFrame(in);
                received.write(frame, 8, frame.length - 8);
                // Each ack has type 0xA2, an empty body, and the data frame's own sequence number
                // read from offset 4.
                byte[] ack = frame(0xA2, ByteUtils.readIntAt(frame, 4), new byte[0]);
                out.write(ack);
                // 0xff in byte 3 marks the final data frame; after acking it the loop ends.
                if ((frame[3] & 0xff) == 0xff) {
                    break;
                }
            }
            // Waits for one more byte or the client's close, so the server does not close the
            // socket while the client is still reading the last ack.
            in.read();
        } catch (Exception e) {
            // the client closed the connection
        }
    }

    private static byte[] readFrame(DataInputStream in) throws Exception {
        byte[] head = new byte[3];
        in.readFully(head);
        // The length field counts the bytes after the 3-byte head. For example, a frame with a
        // 40-byte body holds 45 there and is 48 bytes in all.
        byte[] frame = new byte[3 + ByteUtils.readUnsignedShort(head, 1)];
        System.arraycopy(head, 0, frame, 0, 3);
        in.readFully(frame, 3, frame.length - 3);
        return frame;
    }

    private static byte[] frame(int type, int seq, byte[] body) {
        byte[] frame = new byte[8 + body.length];
        frame[0] = (byte) type;
        // The length excludes the type byte and the two length bytes. It is written as a short and
        // read back unsigned, which allows up to 65535.
        ByteUtils.writeShort((short) (frame.length - 3), frame, 1);
        // Byte 3 stays 0, so a frame built here never carries the last-frame marker.
        ByteUtils.writeInt(seq, frame, 4);
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    /**
     * A Request2 that supplies the test key, reports state 1, and records every progress code
     * except 2.
     */
    private class Upload extends Request2 {
        @Override
        public byte[] getCryptoKey() {
            return KEY;
        }

        @Override
        public int getState() {
            return 1;
        }

        @Override
        public void reportProgress(int code, int progress, int total) {
            // Code 2 is left out, so the list holds only the codes the asserts check, however
            // often 2 is reported.
            if (code != 2) {
                codes.add(code);
            }
        }
    }
}
