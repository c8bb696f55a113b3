package app.files.config;

/**
 * Chunk sizes of a TCP upload. A read buffer holds one chunk; its send buffer holds the chunk
 * behind the 8-byte frame header. PRIMARY (8192 + 8 = 8200 bytes a frame, the most a frame
 * reader takes) is used on a good network, FAST on a weak one.
 */
public final class BufferSizes {

	public static final int PRIMARY_SIZE = 8192;

	public static final int DEFAULT_SIZE = PRIMARY_SIZE + 8;

	/**
	 * SLOW_SIZE is a FAST chunk in its frame: 1024 + 8 = 1032 bytes.
	 */
	public static final int FAST_SIZE = 1024;

	public static final int SLOW_SIZE = FAST_SIZE + 8;

	private BufferSizes() {
	}
}
