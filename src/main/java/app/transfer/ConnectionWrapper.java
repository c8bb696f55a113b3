/*
 * Creates one NetworkClient with the given client id through the static factory, and forwards
 * connect calls so the passed listener receives that client's session callbacks.
 */
package app.transfer;

import app.protocol.ConnectionListener;
import app.files.core.net.NetworkClient;

final class ConnectionWrapper {
	private NetworkClient client = null;

	private ConnectionWrapper() {
	}

	public static ConnectionWrapper create(byte clientId) {
		ConnectionWrapper conn = new ConnectionWrapper();
		conn.initClient(clientId);
		return conn;
	}

	private void initClient(byte clientId) {

		client = new NetworkClient(clientId);
	}

	public void connect(String host, int port, ConnectionListener handler) throws Exception {
		client.connect(host, port, handler);
	}
}
