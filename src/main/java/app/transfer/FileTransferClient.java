/*
 * Runs one file download or upload at a time over a framed socket protocol and blocks the caller
 * of handle until a result is reported. handle picks DownloadHandler or UploadHandler, reuses an
 * open session or connects, and then waits; startTransfer sends the handler's encrypted opening
 * request, and onData routes each frame to that handler. Both inner handlers share the outer
 * fields (phase, streams, totalSize, resumeOffset, messageBuilder, outgoingPacket), so a reset in
 * one affects the other. Every ending path goes through finish, which reports a result code and
 * sets transferDone with notify to release handle.
 */
package app.transfer;

import app.protocol.ConnectionListener;
import app.protocol.Request2;
import app.protocol.RequestHandler;
import app.protocol.Session;
import app.files.config.BufferSizes;
import app.files.response.Response2;
import net.calnovan.codec.ByteUtils;
import net.calnovan.codec.XorCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileTransferClient implements ConnectionListener, RequestHandler {

	/**
	 * Inactivity limit that checkTimeout applies to lastActivity; a last frame at 10000 ms and a
	 * check at 55001 ms exceed it.
	 */
	private static final int CONNECTION_TIMEOUT_MS = 45000;

	/**
	 * IDLE before the opening request is sent and after finish, HANDSHAKE while waiting for its
	 * reply, TRANSFER while download data frames are accepted.
	 */
	private static final int PHASE_IDLE = 0;
	private static final int PHASE_HANDSHAKE = 1;
	private static final int PHASE_TRANSFER = 2;

	ConnectionWrapper connection = null;

	private final DownloadHandler downloadHandler = new DownloadHandler();
	private final UploadHandler uploadHandler = new UploadHandler();

	private int phase = PHASE_IDLE;
	/**
	 * Handler chosen by handle; startTransfer and onData call into it.
	 */
	TransferHandler currentHandler = null;

	/**
	 * Value of bytes 1–2 of the last frame, which is its total length minus 3, so the payload
	 * after the 8-byte header is frameLength - 5.
	 */
	private int frameLength = 0;

	private int payloadLength = 0;

	private byte[] payloadBuffer = null;

	/**
	 * Sequence number read from bytes 4–7 of an upload acknowledgement and compared with sequence
	 * to spot the last one.
	 */
	private int ackedSeq = 0;

	/**
	 * Byte 3 of the latest frame, stored by onData before the handler runs so that handlers can
	 * branch on it.
	 */
	private int opcode = 0;

	Session session = null;

	/**
	 * Scratch text shared by request building and every parser; each user clears it first, except
	 * readTotalSize, which appends to what parseResponse cleared.
	 */
	StringBuilder messageBuilder = new StringBuilder(80);

	File file = null;

	FileOutputStream outputStream = null;

	FileInputStream inputStream = null;

	/**
	 * Expected byte count: the file length for uploads, and the <t> value of the handshake reply
	 * for downloads.
	 */
	private int totalSize = 0;

	/**
	 * Opening request that the handler's start frames and that startTransfer or an upload retry
	 * sends.
	 */
	byte[] outgoingPacket = null;

	Request2 request = null;

	/**
	 * Time of the last frame, session open or request start; 0 switches checkTimeout off.
	 */
	private long lastActivity = 0;

	/** Set by finish(); handle() waits for it. Incoming frames reset lastActivity, not this. */
	private boolean transferDone = false;

	/**
	 * Reconnect attempts made by retryConnect for the current request; handle resets it.
	 */
	private int retryCount = 0;

	/**
	 * Last sequence number put on an upload data frame; start resets it to 0, so the first frame
	 * carries 1.
	 */
	private int sequence = 0;

	/**
	 * Bytes to skip: the local partial file length for a download, or the offset the server
	 * reports for an upload.
	 */
	private int resumeOffset = 0;

	public FileTransferClient(byte clientId) {

		connection = ConnectionWrapper.create(clientId);
	}

	/**
	 * Scans a sample string for the first 'k' and copies the characters after it up to the next
	 * '<', the same walk parseKey does; the result is discarded.
	 */
	public static void main(String args[]) {

		String str = "<s><k>0000000000000000</k><f>00000000-0000-0000-0000-000000000000</f><t>00000000</t></s>";
		byte[] packet = str.getBytes();

		char current = 0;

		StringBuilder tempStringBuilder = new StringBuilder();

		int i = 0;

		while (current != 'k') {
			current = (char) packet[i++];
		}

		i++;
		current = (char) packet[i];
		while (current != '<') {

			tempStringBuilder.append(current);

			current = (char) packet[++i];
		}

	}

	/**
	 * start may already end the request through finish (missing or empty upload file); nothing is
	 * sent then and the phase stays idle.
	 */
	private void startTransfer() {
		currentHandler.start();
		if (transferDone) {
			return;
		}
		session.send(outgoingPacket);
		phase = PHASE_HANDSHAKE;
	}

	/**
	 * A close during a handshake or transfer ends the request with code 18, and finish then waits
	 * 3 seconds before releasing handle unless the state is 3.
	 */
	public void onSessionClosed(Session session) {

		if (phase != PHASE_IDLE) {
			finish(18);
		}
	}

	/**
	 * The fifth call ends the request with 21; earlier calls close the session and reconnect, and
	 * onSessionOpened then restarts the handler from start.
	 */
	private void retryConnect() {
		retryCount++;

		if (retryCount >= 5) {
			finish(21);
		} else {

			try {
				session.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				connection.connect(request.getHost(), request.getPort(), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opcode 15 ends the request at once without reaching the handler; any other frame refreshes
	 * lastActivity before it is dispatched.
	 */
	public void onData(byte[] data) {

		opcode = data[3] & 0xff;

		if (opcode == 15) {
			finish(15);
			return;
		}

		lastActivity = System.currentTimeMillis();

		currentHandler.handlePacket(data);
	}

	/**
	 * Nothing is checked while lastActivity is 0; clearing it before finish keeps a later check
	 * from firing again.
	 */
	public void checkTimeout() {

		if (lastActivity == 0) {
			return;
		}

		if (System.currentTimeMillis() - lastActivity > CONNECTION_TIMEOUT_MS) {
			lastActivity = 0;

			try {
				session.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			finish(19);
		}
	}

	/**
	 * Reports code 0 before the opening request goes out on the new session.
	 */
	public void onSessionOpened(Session session) {

		lastActivity = System.currentTimeMillis();

		request.reportProgress(0, 0, 0);

		this.session = session;

		startTransfer();
	}

	// Reads the number inside the <t> element
	private void parseResumeOffset(byte[] data) {

		// Stops at the first 't' byte anywhere in the payload, where i already points at the
		// following '>', so i++ lands on the first digit; for "<t>120</t>" it collects "120" and
		// parseInt gives 120, while a non-numeric value throws, and the upload handler turns that
		// into code 21.
		char current = 0;

		messageBuilder.setLength(0);

		int i = 0;

		while (current != 't') {
			current = (char) data[i++];
		}

		i++;
		current = (char) data[i];

		while (current != '<') {

			messageBuilder.append(current);

			current = (char) data[++i];
		}

		resumeOffset = Integer.parseInt(messageBuilder.toString());

	}

	// Reads the text inside the <k> element
	private void parseKey(byte[] data) {

		// Same walk keyed on the first 'k'; the text up to the next '<' replaces the request's
		// key.
		char current = 0;

		messageBuilder.setLength(0);

		int i = 0;

		while (current != 'k') {
			current = (char) data[i++];
		}

		i++;
		current = (char) data[i];

		while (current != '<') {

			messageBuilder.append(current);

			current = (char) data[++i];
		}

		request.setKey(messageBuilder.toString());

	}

	/**
	 * Code 17; also reached from UploadHandler.updateState when the state changes to 0, to 3 or to
	 * an unlisted value.
	 */
	public void onComplete() {
		finish(17);
	}

	/**
	 * State 3 is reported as 17 without connecting. Otherwise the monitor is held while the
	 * request is set up, then released by wait until finish sets transferDone; afterwards the
	 * session is closed only when the response reports no remaining requests.
	 */
	public void handle(Request2 request, Response2 response) {

		try {
			if (request.getState() == 3) {
				reportResultCode(request, 17);
				return;
			}

			synchronized (this) {
				phase = PHASE_IDLE;
				resumeOffset = 0;
				this.request = request;
				file = null;
				retryCount = 0;

				// Mode 3 downloads; every other mode uploads.
				if (this.request.getMode() == 3) {
					currentHandler = downloadHandler;
				} else {
					currentHandler = uploadHandler;
				}

				transferDone = false;
				lastActivity = System.currentTimeMillis();

				// An open session is reused directly; otherwise connect leads to onSessionOpened,
				// which starts the transfer.
				if (session != null && session.getChannel() != null && session.getChannel().socket().isClosed() == false) {
					startTransfer();
				} else {
					connection.connect(request.getHost(), request.getPort(), this);
				}

				// Blocks until finish() reports a result
				try {
					// The loop rechecks the flag after each wakeup; finish notifies under the same
					// monitor, which wait releases.
					while (!transferDone) {
						wait();
					}
				} catch (Exception e) {
				}

				if (response.getRemainingCount() <= 0) {
					session.close();
				}
			}
		} catch (Exception e) {
			// Code 16 for a setup or connect failure; finish also releases any waiter.
			finish(16);
			e.printStackTrace();
		}

	}

	/**
	 * Like finish, but it leaves the streams unclosed and does not touch transferDone, since
	 * handle returns right after it.
	 */
	private void reportResultCode(Request2 request, int resultCode) {
		lastActivity = 0;

		phase = PHASE_IDLE;

		outputStream = null;
		inputStream = null;

		try {
			request.reportProgress(resultCode, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeStreams() {
		try {
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes both streams and reports the code, then sets transferDone and notifies in finally
	 * even if reporting or the sleep throws, so that the wait in handle ends.
	 */
	private void finish(int resultCode) {
		try {
			lastActivity = 0;

			phase = PHASE_IDLE;

			closeStreams();
			outputStream = null;
			inputStream = null;

			try {
				request.reportProgress(resultCode, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Code 18 pauses 3 s before handle is released, unless the request is in state 3.
			if (resultCode == 18 && request.getState() != 3) {

				Thread.sleep(3000);
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			synchronized (this) {
				transferDone = true;
				notify();
			}
		}
	}

	/**
	 * Download: sends a request carrying the local resume offset, reads the total size from the
	 * reply, then appends each data frame to the file and acknowledges it.
	 */
	class DownloadHandler implements TransferHandler {

		private boolean appendMode = false;

		/**
		 * Acknowledgement frame: byte 0 is (byte)-94, the length field is 5 (8 minus 3, no
		 * payload) and byte 3 is zero; bytes 4–7 are overwritten with each data frame's sequence.
		 */
		private byte[] header = new byte[8];

		private int bytesWritten = 0;

		private char currentChar = 0;

		private char authFlag = '2';

		private int fileSize = 0;

		/**
		 * Opens the stream lazily, appending when start found a partial file, and writes from
		 * payload offset 8. A write failure ends the request with 16, and handlePacket sees the
		 * reset phase before acknowledging.
		 */
		private void writeChunk(byte[] data, int length) {

			try {

				if (outputStream == null) {
					outputStream = new FileOutputStream(file, appendMode);
				}
				outputStream.write(data, 8, length);
				bytesWritten += length;

				request.reportProgress(2, bytesWritten, totalSize);

			} catch (Exception e) {
				e.printStackTrace();
				finish(16);
			}
		}

		public void start() {

			inputStream = null;

			bytesWritten = 0;
			resumeOffset = 0;
			phase = PHASE_IDLE;

			appendMode = false;

			file = new File(request.getFilePath());

			header[0] = (byte) -94;
			header[2] = 5;
			header[3] = 0;

			// An existing partial file is resumed from its current length
			if (file.exists() == true) {
				// For example, 4096 bytes already on disk put <t>4096</t> in the request, and
				// later writes append after them.
				resumeOffset = (int) file.length();

				appendMode = true;
			}

			messageBuilder.setLength(0);

			messageBuilder.append("<r><o>").append(request.getMode()).append("</o><i>").append(request.getTag()).append("</i><a>")

			.append(request.getAuthCode()).append("</a><k>").append(request.getKey()).append("</k><t>").append(resumeOffset).append("</t>");

			// States 1–2 add <n>1</n>, states 4–6 add <n>2</n>, and any other state adds nothing.
			if (request.getState() == 1 || request.getState() == 2) {
				messageBuilder.append("<n>").append(1).append("</n>");
			} else if (request.getState() == 4 || request.getState() == 5 || request.getState() == 6) {
				messageBuilder.append("<n>").append(2).append("</n>");
			}

			messageBuilder.append("</r>");

			// The body is XOR-encrypted before framing; the length field is the packet length
			// minus 3, so a 40-byte body gives a 48-byte packet with 45 in bytes 1–2.
			byte[] body = messageBuilder.toString().getBytes();
			XorCipher.xorInPlaceChecked(body, request.getCryptoKey());

			outgoingPacket = new byte[8 + body.length];

			System.arraycopy(body, 0, outgoingPacket, 8, body.length);

			// (byte)-95 equals 0xA1 (161), the value handlePacket treats as a control frame; byte
			// 3 is 0xFF and byte 7 is 1.
			outgoingPacket[0] = (byte) -95;
			outgoingPacket[3] = (byte) -1;
			outgoingPacket[7] = 1;

			ByteUtils.writeShort((short) (outgoingPacket.length - 3), outgoingPacket, 1);

		}

		/**
		 * Walks the decrypted reply byte by byte: a 't' hands the text after "t>" to
		 * readTotalSize, and an 'a' takes the character two bytes on as authFlag and skips past
		 * the closing 'a'. If the auth code's second character is '8' and the reply's flag is not,
		 * code 3 is reported. Exceptions are printed and swallowed, so handlePacket continues with
		 * whatever totalSize was set.
		 */
		private void parseResponse(byte[] data) {

			try {

				currentChar = 0;

				messageBuilder.setLength(0);

				authFlag = '2';

				fileSize = data.length;
				System.out.println(new String(data));
				for (int i = 0; i < fileSize; i++) {

					currentChar = (char) data[i];

					if (currentChar == 't') {

						readTotalSize(data, i + 2);

						i += 2;
					}

					else if (currentChar == 'a') {

						authFlag = (char) data[i + 2];

						i += 5;
					}
				}

				if ((request.getAuthCode().charAt(1) == '8') && (authFlag != '8')) {

					request.reportProgress(3, 0, 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Frames whose byte 0 is not 161 are data and are accepted only in TRANSFER; 161 frames
		 * are the handshake reply and are accepted only in HANDSHAKE, unless the opcode is 7 or
		 * 14, which end the request with 20.
		 */
		public void handlePacket(byte[] data) {

			if ((data[0] & 0xff) != 161) {

				if (phase != PHASE_TRANSFER) {
					return;
				}

				frameLength = ByteUtils.readUnsignedShort(data, 1);
				// Payload length; for example, a field of 1029 gives 1024 bytes at offset 8.
				payloadLength = frameLength - 5;

				System.arraycopy(data, 4, header, 4, 4);

				writeChunk(data, payloadLength);

				// writeChunk may have called finish, which resets the phase; no acknowledgement is
				// sent then.
				if (phase != PHASE_TRANSFER) {
					return;
				}

				try {
					session.send(header);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A byte 3 of 0xFF marks the final data frame.
				if ((data[3] & 0xff) == 255) {

					try {
						outputStream.flush();
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					finish(15);
				}

			} else if (opcode == 7 || opcode == 14) {
				finish(20);
			} else {

				if (phase != PHASE_HANDSHAKE) {
					return;
				}

				frameLength = ByteUtils.readUnsignedShort(data, 1);

				payloadLength = frameLength - 5;

				byte[] payloadBuffer = new byte[payloadLength];
				System.arraycopy(data, 8, payloadBuffer, 0, payloadLength);

				XorCipher.xorInPlace(payloadBuffer, request.getCryptoKey());

				parseResponse(payloadBuffer);

				// A partial file already as long as the remote total ends at once with 15;
				// otherwise data frames are accepted from now on.
				if (resumeOffset == totalSize) {

					finish(15);
					return;
				}

				phase = PHASE_TRANSFER;
			}
		}

		/**
		 * Appends characters until '<', parses them as totalSize, and starts bytesWritten at
		 * resumeOffset so that progress includes the bytes already on disk. The builder is cleared
		 * once per response, not per call, so the 't' of a closing </t> followed by another tag
		 * reaches here again with '<' at index and re-parses the same digits.
		 */
		private void readTotalSize(byte[] data, int index) {

			int i = index;

			while (true) {

				currentChar = (char) data[i];

				if (currentChar == '<') {
					totalSize = Integer.parseInt(messageBuilder.toString());
					bytesWritten = resumeOffset;
					return;

				} else {

					messageBuilder.append(currentChar);
				}

				i++;
			}
		}
	}

	/**
	 * Upload: sends the size or key, learns the key or resume offset from the reply, then keeps
	 * two data frames in flight by reading one more chunk per acknowledgement until the file is
	 * exhausted and the last frame is acknowledged.
	 */
	class UploadHandler implements TransferHandler {

		/**
		 * Counts consecutive opcode-14 replies; the third ends the request, and a handshake reply
		 * resets the count.
		 */
		private int retries = 0;

		private int bytesRead = 0;

		private int sentOffset = 0;

		/**
		 * Becomes 1 once the last chunk is sent or end of file is read; later acknowledgements
		 * then only wait for the final sequence.
		 */
		private int finished = 0;

		private byte[] slowBuffer = new byte[BufferSizes.SLOW_SIZE];

		private byte[] fastBuffer = new byte[BufferSizes.FAST_SIZE];

		private byte[] defaultBuffer = new byte[BufferSizes.DEFAULT_SIZE];

		private byte[] primaryBuffer = new byte[BufferSizes.PRIMARY_SIZE];

		/**
		 * Full-size frames reuse sendBuffer; updateState swaps this pair and readSize according to
		 * the request state.
		 */
		private byte[] sendBuffer = defaultBuffer;

		private byte[] readBuffer = primaryBuffer;

		private int readSize = primaryBuffer.length;

		int state = 0;

		int lastState = 0;

		/**
		 * Opens the file on the first call, ending with 15 if the resume offset already equals the
		 * size and otherwise skipping that many bytes. A read shorter than readSize goes out in a
		 * new exact-size array and a full read in the reused sendBuffer; both carry the next
		 * sequence, and byte 3 changes from 0xFE to 0xFF once sentOffset reaches totalSize. With
		 * readSize 4096 and a 10000-byte file, this gives 4096, 4096 and then 1808 bytes, the last
		 * with length field 1813 and the end mark.
		 */
		private void readChunk() {

			try {

				if (inputStream == null) {
					inputStream = new FileInputStream(file);

					if (resumeOffset == totalSize) {

						finish(15);
						return;
					}

					if (resumeOffset > 0) {
						inputStream.skip(resumeOffset);
						sentOffset = resumeOffset;
					}
				}

				if ((bytesRead = inputStream.read(readBuffer)) > 0) {

					// A short read gets its own packet of the exact size
					if (bytesRead != readSize) {

						byte[] packet = new byte[8 + bytesRead];
						packet[0] = (byte) -94;

						ByteUtils.writeShort((short) (bytesRead + 5), packet, 1);

						packet[3] = (byte) -2;

						System.arraycopy(readBuffer, 0, packet, 8, bytesRead);

						ByteUtils.writeInt(++sequence, packet, 4);

						sentOffset += bytesRead;

						if (sentOffset >= totalSize) {
							packet[3] = (byte) -1;
							finished = 1;
						}

						session.send(packet);
					}

					else {
						sendBuffer[0] = (byte) -94;

						ByteUtils.writeShort((short) (bytesRead + 5), sendBuffer, 1);

						sendBuffer[3] = (byte) -2;

						System.arraycopy(readBuffer, 0, sendBuffer, 8, bytesRead);

						ByteUtils.writeInt(++sequence, sendBuffer, 4);

						sentOffset += bytesRead;

						if (sentOffset >= totalSize) {
							sendBuffer[3] = (byte) -1;
							finished = 1;
						}

						session.send(sendBuffer);
					}

					request.reportProgress(2, sentOffset, totalSize);

				}

				else {

					// End of file: marks the upload finished and closes the stream without sending
					// anything.
					finished = 1;

					if (inputStream != null) {

						System.out.println("FILE API COLSE SUCCESS!!!!");
						try {
							inputStream.getChannel().close();

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					inputStream = null;
				}

			} catch (Exception e) {
				// On any failure the stream is closed and dropped; no result is reported here.
				e.printStackTrace();

				if (inputStream != null) {
					System.out.println("FILE API COLSE EXCEPTION!!!!");
					try {
						inputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					inputStream = null;
				}
			}
		}

		/**
		 * Refreshes the buffers from the state, then checks the file: a missing file ends with 20
		 * and an empty one with 22, before anything is sent.
		 */
		public void start() {

			updateState();

			inputStream = null;
			sequence = 0;
			sentOffset = 0;
			finished = 0;
			file = new File(request.getFilePath());

			if (file.exists() == false) {
				finish(20);
				return;
			}

			totalSize = (int) file.length();

			if (totalSize == 0) {
				finish(22);
				return;
			}

			messageBuilder.setLength(0);

			// Mode 1 sends the auth code in <t> and the size in <s>; other modes send the stored
			// key in <k>.
			if (request.getMode() == 1) {
				messageBuilder.append("<r><o>").append(request.getMode()).append("</o><i>").append(request.getTag()).append("</i><t>").append(request.getAuthCode()).append("</t><s>").append(totalSize).append("</s></r>");
			} else {
				messageBuilder.append("<r><o>").append(request.getMode()).append("</o><i>").append(request.getTag()).append("</i><k>").append(request.getKey()).append("</k></r>");
			}

			byte[] body = messageBuilder.toString().getBytes();
			XorCipher.xorInPlaceChecked(body, request.getCryptoKey());

			outgoingPacket = new byte[8 + body.length];

			System.arraycopy(body, 0, outgoingPacket, 8, body.length);
			// Same framing as the download request: 0xA1 in byte 0, 0xFF in byte 3, 1 in byte 7
			// and the length field in bytes 1–2.
			outgoingPacket[0] = (byte) -95;
			outgoingPacket[3] = (byte) -1;
			outgoingPacket[7] = 1;

			ByteUtils.writeShort((short) (outgoingPacket.length - 3), outgoingPacket, 1);
		}

		// Picks the buffer set for the request's current state
		public void updateState() {

			// Acts only on a change; lastState starts at 0, so an initial state of 0 keeps the
			// default buffers and does not end the request.
			state = request.getState();

			if (state == lastState) {
				return;
			}

			lastState = state;

			sendBuffer = null;

			readBuffer = null;

			switch (lastState) {
			case 1:
			case 2:
				sendBuffer = defaultBuffer;
				readBuffer = primaryBuffer;
				readSize = BufferSizes.PRIMARY_SIZE;
				break;
			case 5:
			case 4:
			case 6:
				sendBuffer = slowBuffer;
				readBuffer = fastBuffer;
				readSize = BufferSizes.FAST_SIZE;
				break;
			// Reaching these through a change ends the request via onComplete with 17 and leaves
			// both buffers null.
			case 0:
			case 3:
			default:
				onComplete();
				break;
			}
		}

		/**
		 * Opcode 7 switches to mode 1 and reconnects; opcode 14 switches to mode 1 and resends a
		 * fresh opening request on the same session, at most three times; any other nonzero opcode
		 * ends the request with 21.
		 */
		public void handlePacket(byte[] data) {

			if (opcode == 7) {

				request.setMode(1);
				phase = PHASE_IDLE;

				retryConnect();
				return;
			}

			if (opcode == 14) {

				if (++retries >= 3) {

					finish(21);
					return;
				}

				request.setMode(1);
				phase = PHASE_HANDSHAKE;

				file = null;

				start();
				if (transferDone) {
					return;
				}

				session.send(outgoingPacket);

				return;

			}

			if (opcode != 0) {

				finish(21);
				return;
			}

			// The bit test passes 0xA1 handshake replies, while a 0xA2 frame gives 0xA0 and falls
			// through to acknowledgement handling.
			if ((data[0] & 161) == 161) {

				retries = 0;

				frameLength = ByteUtils.readUnsignedShort(data, 1);

				payloadLength = frameLength - 5;

				payloadBuffer = new byte[payloadLength];
				System.arraycopy(data, 8, payloadBuffer, 0, payloadLength);

				XorCipher.xorInPlace(payloadBuffer, request.getCryptoKey());

				try {

					// Mode 1 expects a key in reply and other modes a resume offset; a parse
					// failure ends the request with 21.
					if (request.getMode() == 1) {
						parseKey(payloadBuffer);
					} else {
						parseResumeOffset(payloadBuffer);
					}
				} catch (Exception e) {

					e.printStackTrace();

					finish(21);
					return;
				}

				request.reportProgress(1, 0, 0);

				// Two chunks are sent up front; each later acknowledgement sends one more.
				readChunk();

				readChunk();

				return;

			}

			ackedSeq = ByteUtils.readIntAt(data, 4);

			// After the last chunk, only the acknowledgement matching sequence ends the request
			// with 15; the stream is closed at the first acknowledgement seen here.
			if (finished == 1) {

				if (ackedSeq == sequence) {
					finish(15);
				}

				if (inputStream != null) {

					System.out.println("FILE API COLSE END!!!!");

					try {
						inputStream.getChannel().close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					file = null;
					inputStream = null;
				}

				return;
			}

			// The state is rechecked on every acknowledgement, so the buffer size can change
			// mid-file or the request can end with 17.
			updateState();

			readChunk();
		}
	}
}
