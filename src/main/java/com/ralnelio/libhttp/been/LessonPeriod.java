/*
 * Mutable record of one lesson period: names and ids are strings, duration and type are ints, and
 * creation time is a long. HttpAction.getLessonPeriods hands a list of these to its listener.
 * Fields are set one at a time with no checks, so any string may stay null and any number zero.
 */
package com.ralnelio.libhttp.been;

public class LessonPeriod {
	private String periodName;
	private String periodId;
	private String roomId;
	private int duration;
	private String fid;
	private int periodType;
	private long createTime;

	public long getCreateTime() {
		return createTime;
	}

	public int getDuration() {
		return duration;
	}

	public String getFid() {
		return fid;
	}

	public String getPeriodId() {
		return periodId;
	}

	public String getPeriodName() {
		return periodName;
	}

	public int getPeriodType() {
		return periodType;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * A null string field prints as 'null' inside its quotes, e.g. periodId='null', which looks
	 * the same as the literal text; numbers print bare.
	 */
	@Override
	public String toString() {
		return "LessonPeriod{" +
				"periodName='" + periodName + '\'' +
				", periodId='" + periodId + '\'' +
				", roomId='" + roomId + '\'' +
				", duration=" + duration +
				", fid='" + fid + '\'' +
				", periodType=" + periodType +
				", createTime=" + createTime +
				'}';
	}
}
