/*
 * Mutable pair of a flag and an integer channel type, delivered in lists by
 * HttpAction.getKeywordsResult; it has no checks and no toString.
 */
package com.ralnelio.libhttp.been;

public class HaveLiveTypeBean {
	private boolean hasValue;
	private int channelType;

	public int getChannelType() {
		return this.channelType;
	}

	public boolean isHasValue() {
		return this.hasValue;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}
}
