package com.priroria.libpano.view;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.ralnelio.libhttp.service.HttpPackage;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.impl.RtcEngineImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.rtc.ShadowRtcEngineImpl;
import stubs.server.ImServer;
import stubs.server.StandInServer;

/**
 * Another member of a room, played from a test as another phone would: logged in to the stand-in
 * IM server (a tourist account), sending the backend's HTTP requests as that user, and joined to
 * the room's channel with its own RTC engine. What reaches it is recorded: IM pushes as
 * "cid:json", channel messages as their text.
 */
final class RoomPeer {
    final int id;
    /**
     * Copy-on-write because the reader thread appends while the test reads and polls.
     */
    final List<String> pushes = new CopyOnWriteArrayList<>();
    final List<String> messages = new CopyOnWriteArrayList<>();
    private final Socket im;
    private final DataInputStream in;
    private RtcEngineImpl engine;

    RoomPeer(String name) throws IOException {
        StandInServer.start();
        im = new Socket(InetAddress.getLoopbackAddress(), StandInServer.IM_PORT);
        in = new DataInputStream(im.getInputStream());
        JsonObject login = new JsonObject();
        // The nanoTime suffix gives every peer a fresh tourist account, even when two peers share
        // a name.
        login.addProperty("u", name + System.nanoTime());
        DataOutputStream out = new DataOutputStream(im.getOutputStream());
        byte[] data = login.toString().getBytes(StandardCharsets.UTF_8);
        // Header fields go in the order read() takes them back: six ints, two longs, then the data
        // length.
        for (int field : new int[] {ImServer.REQUEST, 0x10, 3, 0, 0, 0}) out.writeInt(field);
        out.writeLong(1);
        out.writeLong(0);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
        // The login reply is read here, before the reader thread starts, so it is never recorded
        // as a push.
        String[] reply = read();
        id = JsonParser.parseString(reply[1]).getAsJsonObject().get("i").getAsInt();
        // Records every later frame until the socket closes. The IOException that ends the loop is
        // the normal exit.
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    String[] frame = read();
                    pushes.add(frame[0] + ":" + frame[1]);
                }
            } catch (IOException ignored) {
                // closed
            }
        }, "room-peer-im");
        // Daemon, so a peer that is never closed does not hold the JVM open.
        reader.setDaemon(true);
        reader.start();
    }

    /** One frame from the IM server: its command id and its data. */
    private String[] read() throws IOException {
        in.readInt();
        in.readInt();
        // Only the third header int, the command id, is kept.
        int cid = in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
        in.readLong();
        in.readLong();
        // Length-prefixed data. readFully blocks until every byte has arrived.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new String[] {String.valueOf(cid), new String(data, StandardCharsets.UTF_8)};
    }

    /** A backend request as this user: GET when body is null; returns the reply's data. */
    JsonElement http(String path, JsonObject body) throws IOException {
        return http(id, path, body);
    }

    /** A backend request as the given user (0: none). */
    static JsonElement http(int id, String path, JsonObject body) throws IOException {
        URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), StandInServer.API_PORT, "/tdapp/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // With id 0 no "iid" header is sent, so the request is made as nobody, as the SMS code
        // request in loginApp needs.
        if (id != 0) c.setRequestProperty("iid", String.valueOf(id));
        // A null body leaves the connection as a GET.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream i = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(i.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A reply code other than 0 becomes an IOException carrying the server's "msg". The
            // caller gets only "data".
            if (reply.get("code").getAsInt() != 0) throw new IOException(path + ": " + reply.get("msg").getAsString());
            return reply.get("data");
        }
    }

    /** A JSON body from key, value pairs. */
    static JsonObject body(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys sit at even indexes with their value next. An odd count throws. A value that is
        // neither a Number nor a Boolean is cast to String.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else if (kv[i + 1] instanceof Boolean) o.addProperty((String) kv[i], (Boolean) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    /** Creates a live room as this user; returns its id. */
    String createRoom(String name) throws IOException {
        return http("room/createRoomMsg", body("roomName", name, "introduction", "intro", "openStatus", 1, "channelType", 1))
                .getAsJsonObject().get("roomId").getAsString();
    }

    /** Joins the room: the channel token from the backend, then the channel with its own engine. */
    void join(Context context, String roomId) throws Exception {
        // A null body makes this a GET with the room id in the query.
        String token = http("pano/getChannelToken?channelId=" + roomId, null).getAsJsonObject().get("token").getAsString();
        RtcEngineConfig config = new RtcEngineConfig();
        config.context = context;
        config.appId = "peer";
        // A callback that answers every engine event with null.
        config.callback = (RtcEngineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RtcEngineCallback.class}, (proxy, m, args) -> null);
        engine = new RtcEngineImpl(config);
        engine.initialize(config);
        engine.getMessageService().setCallback(new RtcMessageService.Callback() {
            @Override
            public void onUserMessage(long from, byte[] message) {
                messages.add(new String(message, StandardCharsets.UTF_8));
            }
        });
        RtcChannelConfig channel = new RtcChannelConfig();
        // The same id names this peer in the channel and in the backend.
        channel.userName = String.valueOf(id);
        if (engine.joinChannel(token, roomId, id, channel) != Constants.QResult.OK) throw new IOException("join refused");
    }

    /** Logs this app in once, by an SMS code, through the SDK as the login screen does. */
    static void loginApp() throws IOException {
        // Runs once per process: skipped while the SDK already has a user.
        if (YueyunClient.getSelfId() != 0) return;
        StandInServer.start();
        // Always 11 digits, since 10000000 + x % 90000000 stays in 10000000..99999999. For
        // example, x = 123456789012 gives 66789012, so the phone is "13976789012".
        String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        http(0, "sms/getPhoneCode", body("phone", phone));
        YueyunClient.getAuthService().reqCodeLogin(phone, StandInServer.issuedCode(phone), data -> { });
        RoomDetailActivityTest.await("the app's login", () -> YueyunClient.getSelfId() != 0);
    }

    /** Opens the microphone of this member's engine at the given level. */
    void speak(int level) {
        engine.startAudio();
        engine.unmuteAudio();
        // The level is set on the shadow that stands for this engine, looked up by its native
        // handle.
        ShadowRtcEngineImpl.ENGINES.get(engine.getNativeHandle()).setMicLevel(level);
    }

    /** A chat line to the room's channel, as the room screen sends one. */
    void say(String name, String text) {
        engine.getMessageService().broadcastMessage(HttpPackage.createMessageBody(name, text).getBytes(), false);
    }

    void close() throws Exception {
        // The engine is null when join was never called.
        if (engine != null) engine.doDestroy();
        im.close();
    }
}
