/*
 * Session that passes sending and closing to a NetworkClient supplied through setClient, while the
 * id and channel are only stored values.
 */
package app.protocol;

import app.files.core.net.NetworkClient;

import java.nio.channels.SocketChannel;

public class SessionImpl implements Session {

	long lastActiveTime = 0;
	private byte sessionId = 0;
	/**
	 * Must be set through setClient before send, sendPacket or close, since all three call it
	 * directly.
	 */
	NetworkClient client = null;

	private SocketChannel channel = null;

	public SessionImpl(byte sessionId) {
		super();
		this.sessionId = sessionId;
	}

	public SocketChannel getChannel() {
		return channel;
	}
	
	public void close() {
		client.close(); 
	}
	
	public void setChannel(SocketChannel channel) {
		this.channel = channel;
	}

	/**
	 * The byte id is widened to int, so ids above 127 come back negative.
	 */
	public int getSessionId() {
		return sessionId;
	}
	public void setClient(NetworkClient client) {
		this.client = client;
	}
	
	public void send(byte[] packet) {
		client.send(packet);
	}

	/**
	 * Forwards all six values to the client unchanged and in the same order.
	 */
	public void sendPacket(int mode, int fcmode, int prevType, int flag, int snapno, byte[] packet) {
		client.sendPacket(mode, fcmode, prevType, flag, snapno, packet);
	}
}
