/*
 * Mutable pair of a file id and a token, delivered by HttpAction.getUploadToken; toString labels
 * its output QiNiuBeen, so search logs for that name.
 */
package com.ralnelio.libhttp.been;

public class QiNiuBean {
	private String fid;
	private String token;

	public String getFid() {
		return fid;
	}

	public String getToken() {
		return token;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "QiNiuBeen{" +
				"fid='" + fid + '\'' +
				", token='" + token + '\'' +
				'}';
	}
}
