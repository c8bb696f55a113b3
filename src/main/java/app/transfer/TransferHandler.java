/*
 * Per-direction strategy: start builds the opening request and handlePacket reacts to incoming
 * frames.
 */
package app.transfer;

interface TransferHandler {
	public void start();

	public void handlePacket(byte[] data);
}
