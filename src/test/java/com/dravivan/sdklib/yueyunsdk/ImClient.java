package com.dravivan.sdklib.yueyunsdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

/** Test helper: another device on the stand-in IM server, speaking its frames directly. */
final class ImClient implements AutoCloseable {

    private final Socket socket = new Socket(InetAddress.getLoopbackAddress(), StandInServer.IM_PORT);
    private final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
    private final DataInputStream in = new DataInputStream(socket.getInputStream());

    ImClient() throws IOException {
    }

    /** Logs in by SMS code; returns the reply's error code. */
    int codeLogin(String phone, String code) throws IOException {
        byte[] data = ("{\"e\":\"" + phone + "\",\"a\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
        out.writeInt(1);
        out.writeInt(0x10);
        out.writeInt(16);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeLong(1);
        out.writeLong(0);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
        in.readInt();
        in.readInt();
        in.readInt();
        return in.readInt();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
