/*
 * Callbacks a network client fires as a session opens, delivers data, closes or completes.
 */
package app.protocol;

public interface ConnectionListener {
	
	public void onSessionClosed(Session session);
	
	public void onData(byte[] data);

	public void onSessionOpened(Session session);
	
	public void onComplete();

}
