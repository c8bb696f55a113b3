/*
 * A connected endpoint with an id and a socket channel that sends raw bytes or framed packets and
 * can be closed.
 */
package app.protocol;

import java.nio.channels.SocketChannel;

public interface Session {
	
	int getSessionId();
	
	void setChannel(SocketChannel channel);
	
	SocketChannel getChannel();
	
	void close();
	
	public void send(byte[] data);
	
	public void sendPacket(int type, int result, int tag, int code, int errorCode, byte[] data);
}
