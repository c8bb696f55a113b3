package app.files.response;

/**
 * What the queue that runs a request tells its handler: how many requests still wait behind it
 * (the handler closes its connection when none do).
 */
public interface Response2 {

	/**
	 * 0 means no request waits behind this one.
	 */
	int getRemainingCount();
}
