/*
 * Holds a token string that only a getter exposes; nothing here assigns it.
 */
package com.ralnelio.libhttp.been;

public class PanoBean {
	private String token;

	public String getToken() {
		return this.token;
	}
}
