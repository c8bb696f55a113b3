/*
 * Plain holder for one decoded peer-to-peer message: sender and receiver ids, a business tag and a
 * param string, filled by P2pCodec.parseP2pResp and read back through getters.
 */
package com.dravivan.sdklib.p2p.model;

/**
 * Model of p2p.
 * 
 */
public class P2pPayload {

	private int fromIid;
	private int toIid;
	private String businessTag;
	private String param;

	public void setFromIid(int fromIid) {
		this.fromIid = fromIid;
	}

	public int getFromIid() {
		return fromIid;
	}

	public String getParam() {
		return param;
	}

	public int getToIid() {
		return toIid;
	}

	public String getBusinessTag() {
		return businessTag;
	}

	public void setToIid(int toIid) {
		this.toIid = toIid;
	}

	public void setBusinessTag(String businessTag) {
		this.businessTag = businessTag;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
