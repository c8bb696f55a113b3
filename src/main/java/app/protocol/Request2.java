/*
 * Holds one transfer request's settings (connection target, mode, tag, auth code, key and file
 * path) as plain fields with accessors, and leaves the cipher key, the current state and progress
 * reporting to subclasses. The transfer client reads mode to choose download or upload, and
 * rewrites mode and key during an upload.
 */
package app.protocol;

public abstract class Request2 {
	
	private int mode;			

	private int port;
	
	private String host;		

	private int tag;			

	private String authCode;		
	
	private String key;
	
	private String filePath;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public abstract byte[] getCryptoKey();

	public abstract int getState();
	
	/**
	 * The client passes a result or phase code here, and during chunks also bytes done and the
	 * total.
	 */
	public abstract void reportProgress(int code, int progress, int total);
}
