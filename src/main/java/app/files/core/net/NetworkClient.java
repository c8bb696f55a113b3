package app.files.core.net;

import app.protocol.ConnectionListener;
import app.protocol.SessionImpl;
import net.calnovan.codec.ByteUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * TCP client of the file server. Frames are an 8-byte header (type, length of the rest after the
 * first 3 bytes, code, sequence) and a body; each whole frame read is handed to the listener.
 */
public class NetworkClient {

	private static final int HEADER_SIZE = 8;

	private final byte clientId;

	private volatile SocketChannel channel;

	private final Object writeLock = new Object();

	public NetworkClient(byte clientId) {
		this.clientId = clientId;
	}

	/** Opens the connection, reports the session opened, then reads frames on its own thread. */
	public void connect(String host, int port, final ConnectionListener listener) throws Exception {
		// Closing first drops any earlier channel, so its read loop ends without reporting a
		// closed session.
		close();
		final SocketChannel ch = SocketChannel.open();
		try {
			ch.connect(new InetSocketAddress(host, port));
		} catch (Exception e) {
			// An unconnected channel is closed before the error is rethrown; channel stays null
			// from the close above.
			ch.close();
			throw e;
		}
		final SessionImpl s = new SessionImpl(clientId);
		s.setChannel(ch);
		s.setClient(this);
		// Published under the same lock the read loop checks, so only the loop of the current
		// channel reports its end.
		synchronized (this) {
			channel = ch;
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readLoop(ch, s, listener);
			}
		}, "file-client-" + clientId);
		// A daemon reader doesn't keep the JVM alive on its own.
		reader.setDaemon(true);
		reader.start();
		listener.onSessionOpened(s);
	}

	private void readLoop(SocketChannel ch, SessionImpl s, ConnectionListener listener) {
		// The first 3 bytes: the type byte and the 16-bit length of what follows.
		ByteBuffer head = ByteBuffer.allocate(3);
		try {
			while (true) {
				head.clear();
				if (!readFully(ch, head)) {
					break;
				}
				byte[] h = head.array();
				// Read unsigned, 0 to 65535; an 8200-byte frame carries 8197 here.
				int rest = ByteUtils.readUnsignedShort(h, 1);
				ByteBuffer body = ByteBuffer.allocate(rest);
				if (!readFully(ch, body)) {
					break;
				}
				byte[] frame = new byte[3 + rest];
				System.arraycopy(h, 0, frame, 0, 3);
				System.arraycopy(body.array(), 0, frame, 3, rest);
				// Under the listener's lock: a reply is handled only once the transfer that
				// sent its request has been started and waits (FileTransferClient.handle).
				synchronized (listener) {
					listener.onData(frame);
				}
			}
		} catch (IOException e) {
			// the connection ended
		}
		// Only a connection that ended on its own is reported: one this client closed or
		// replaced was closed on purpose.
		boolean current;
		synchronized (this) {
			current = channel == ch;
			if (current) {
				channel = null;
			}
		}
		if (current) {
			try {
				ch.close();
			} catch (IOException e) {
				// already gone
			}
			synchronized (listener) {
				listener.onSessionClosed(s);
			}
		}
	}

	/**
	 * Blocks until buf is full; returns false at end of stream, even when part of buf was read.
	 */
	private static boolean readFully(SocketChannel ch, ByteBuffer buf) throws IOException {
		while (buf.hasRemaining()) {
			if (ch.read(buf) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Without a connection the data is dropped. The lock keeps frames sent from two threads from
	 * interleaving.
	 */
	public void send(byte[] data) {
		SocketChannel ch = channel;
		if (ch == null) {
			return;
		}
		try {
			synchronized (writeLock) {
				ByteBuffer buf = ByteBuffer.wrap(data);
				while (buf.hasRemaining()) {
					ch.write(buf);
				}
			}
		} catch (IOException e) {
			// close only the socket, so the read loop reports the lost session
			try {
				ch.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}

	/** Sends a body behind a header built from its fields. */
	public void sendPacket(int mode, int fcmode, int prevType, int flag, int snapno, byte[] packet) {
		// A null body sends the 8-byte header alone.
		int len = packet == null ? 0 : packet.length;
		byte[] frame = new byte[HEADER_SIZE + len];
		frame[0] = (byte) mode;
		// The length excludes the first 3 bytes: an 8192-byte body makes an 8200-byte frame and
		// writes 8197.
		ByteUtils.writeShort((short) (frame.length - 3), frame, 1);
		frame[3] = (byte) fcmode;
		frame[4] = (byte) prevType;
		frame[5] = (byte) flag;
		ByteUtils.writeShort((short) snapno, frame, 6);
		if (len > 0) {
			System.arraycopy(packet, 0, frame, HEADER_SIZE, len);
		}
		send(frame);
	}

	public void close() {
		SocketChannel ch;
		synchronized (this) {
			ch = channel;
			channel = null;
		}
		if (ch != null) {
			try {
				ch.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
