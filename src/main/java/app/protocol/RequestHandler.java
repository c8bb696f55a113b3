/*
 * Runs one request to completion, plus a periodic inactivity check.
 */
package app.protocol;

import app.files.response.Response2;

public interface RequestHandler {
	
	void handle(Request2 request, Response2 response);
	
	void checkTimeout();

}
