/*
 * Mutable holder of two strings, picIds and currentPicId, delivered by HttpAction's room picture
 * calls; toString quotes both values for logging.
 */
package com.ralnelio.libhttp.been;

public class CoursewareBean {
	private String picIds;
	private String currentPicId;

	public String getCurrentPicId() {
		return currentPicId;
	}

	public String getPicIds() {
		return picIds;
	}

	public void setCurrentPicId(String currentPicId) {
		this.currentPicId = currentPicId;
	}

	public void setPicIds(String picIds) {
		this.picIds = picIds;
	}

	@Override
	public String toString() {
		return "CoursewareBean{" +
				"picIds='" + picIds + '\'' +
				", currentPicId='" + currentPicId + '\'' +
				'}';
	}
}
