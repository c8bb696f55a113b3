/*
 * Extends UserInfoBeen with a member's role, speak status, join time and a boolean status, each
 * read and written through plain accessors.
 */
package com.dravivan.sdklib.yueyunsdk.voice.entities;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;

public class MemberBean extends UserInfoBeen {

    private int role;
    private int speakStatus;
    private long joinTime;
    private boolean status;

    public long getJoinTime() {
        return joinTime;
    }

    public int getRole() {
        return role;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * This boolean getter uses the "get" prefix rather than "is".
     */
    public boolean getStatus() {
        return status;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Prints only these four fields and not the inherited UserInfoBeen data; LiveRoomUserBean
     * overrides it again with its own version.
     */
    @Override
    public String toString() {
        return "MemberBean{" +
                "role=" + role +
                ", speakStatus=" + speakStatus +
                ", joinTime=" + joinTime +
                ", status=" + status +
                '}';
    }
}
