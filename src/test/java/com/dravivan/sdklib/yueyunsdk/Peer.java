package com.dravivan.sdklib.yueyunsdk;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Test helper: another user on the stand-in IM server, speaking its frames directly; keeps every
 * frame it receives.
 */
final class Peer implements AutoCloseable {

    static final class Frame {
        /**
         * The fields follow the frame header's order. err is -1 on pushes and holds the result on
         * replies.
         */
        int kind, mid, cid, err, from, to;
        long msgId, time;
        String data;

        JSONObject json() {
            try {
                // An empty body is read as null and parsed as an empty object.
                return new JSONObject(data == null ? "{}" : data);
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The socket opens during field initialisation, before the reader thread starts.
     */
    private final Socket socket = new Socket(InetAddress.getLoopbackAddress(), StandInServer.IM_PORT);
    private final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
    private final List<Frame> got = new ArrayList<>();
    private long nextMsgId = 1;
    /**
     * 0 until login() sets it, so the login frames go out with 0 as the sender.
     */
    int id;

    Peer() throws IOException {
        Thread t = new Thread(this::read, "peer");
        // A daemon thread, so a peer that is never closed does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /** A new account, logged in by a code to a new phone. */
    static Peer login() throws IOException {
        Peer p = new Peer();
        String phone = Loopback.newPhone();
        p.request(0x10, 4, 0, "{\"a\":\"" + phone + "\"}");
        Frame r = p.request(0x10, 16, 0, "{\"e\":\"" + phone + "\",\"a\":\"" + StandInServer.issuedCode(phone) + "\"}");
        // If the reply has no "i", id stays 0.
        p.id = r.json().optInt("i");
        p.request(0x12, 11, 0, "{}"); // ready for pushes, as the SDK says after its login
        return p;
    }

    /** The device with its storage mounted and a good Wi-Fi reading, as the SDK's file transfers need. */
    static void goodDevice() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.dravivan.sdklib.filetransfer.NetworkStateMonitor monitor = com.dravivan.sdklib.filetransfer.NetworkStateMonitor.getInstance();
        try {
            // the reading the monitor's Wi-Fi receiver takes from the radio (1: good)
            java.lang.reflect.Field level = monitor.getClass().getDeclaredField("wifiLevel");
            level.setAccessible(true);
            level.setInt(monitor, 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a request and waits for its reply. */
    Frame request(int mid, int cid, int to, String json) throws IOException {
        long msgId = send(1, mid, cid, to, nextMsgId++, json);
        // A reply is matched by msgId and module and is never a push (err -1). msgIds are counted
        // per peer.
        return await(f -> f.msgId == msgId && f.err != -1 && f.mid == mid);
    }

    long send(int kind, int mid, int cid, int to, long msgId, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // Frames from different threads must not interleave. Header: six ints, two longs and the
        // length make 44 bytes, so "{}" is sent as 46 bytes.
        synchronized (out) {
            out.writeInt(kind);
            out.writeInt(mid);
            out.writeInt(cid);
            out.writeInt(0);
            out.writeInt(id);
            out.writeInt(to);
            out.writeLong(msgId);
            out.writeLong(0);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }
        return msgId;
    }

    /** The next push of the module and command that has not been taken yet. */
    Frame push(int mid, int cid) {
        // Takes and removes the frame, so repeated calls return successive pushes in arrival
        // order.
        return await(f -> f.err == -1 && f.mid == mid && f.cid == cid);
    }

    /** Whether a push of the module and command came (within the given time). */
    boolean gotPush(int mid, int cid, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (got) {
                for (Frame f : got) if (f.err == -1 && f.mid == mid && f.cid == cid) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private Frame await(java.util.function.Predicate<Frame> which) {
        return Loopback.await(() -> {
            synchronized (got) {
                for (Frame f : got)
                    if (which.test(f)) {
                        // Removal ends the loop at once, so the iteration never continues over the
                        // changed list.
                        got.remove(f);
                        return f;
                    }
            }
            return null;
        });
    }

    /**
     * Runs until the socket closes or the stream ends. Either way an IOException ends the loop.
     */
    private void read() {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                Frame f = new Frame();
                f.kind = in.readInt();
                f.mid = in.readInt();
                f.cid = in.readInt();
                f.err = in.readInt();
                f.from = in.readInt();
                f.to = in.readInt();
                f.msgId = in.readLong();
                f.time = in.readLong();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                f.data = data.length == 0 ? null : new String(data, StandardCharsets.UTF_8);
                synchronized (got) {
                    got.add(f);
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the socket also ends the reader thread.
        socket.close();
    }
}
