/*
 * Describes one user inside a live room by adding room-level fields to MemberBean: room id and
 * name, audience count, a command code, a speech-ban flag, the current picture id, open status,
 * and level and active flags. It also declares three shared string constants. Every accessor
 * passes values straight through with no checks.
 */
package com.dravivan.sdklib.yueyunsdk.voice.entities;

public class LiveRoomUserBean extends MemberBean {

    /**
     * These strings name a push action and two extra keys; nothing in this class reads them.
     */
    public static final String ACTION_SEND_ROOM_PUSH = "action.td.room.push";
    public static final String EXTR_NOTIFY_ID = "notify_id";
    public static final String EXTR_NOTIFY_BEAN = "notify_bean";

    private String roomId;
    private int audienceNum;
    private int command;
    private boolean forbiddenSpeech;
    private String roomName;
    private String currentPicId;
    private int openStauts;//直播类型

    /**
     * level and active are public, with defaults of 0 and false, so callers can change them
     * directly as well as through setLevel and setActive.
     */
    public int level = 0;
    public boolean active = false;

    public int getAudienceNum() {
        return audienceNum;
    }

    public int getCommand() {
        return command;
    }

    public String getCurrentPicId() {
        return currentPicId;
    }

    public int getLevel() {
        return level;
    }

    public int getOpenStauts() {
        return openStauts;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isForbiddenSpeech() {
        return forbiddenSpeech;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAudienceNum(int audienceNum) {
        this.audienceNum = audienceNum;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setCurrentPicId(String currentPicId) {
        this.currentPicId = currentPicId;
    }

    public void setForbiddenSpeech(boolean forbiddenSpeech) {
        this.forbiddenSpeech = forbiddenSpeech;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOpenStauts(int openStauts) {
        this.openStauts = openStauts;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Prints only the fields declared in this class and leaves out MemberBean and UserInfoBeen
     * data, because it does not call super.toString().
     */
    @Override
    public String toString() {
        return "LiveRoomUserBean{" +
                "roomId='" + roomId + '\'' +
                ", audienceNum=" + audienceNum +
                ", command=" + command +
                ", forbiddenSpeech=" + forbiddenSpeech +
                ", roomName='" + roomName + '\'' +
                ", currentPicId='" + currentPicId + '\'' +
                ", openStauts=" + openStauts +
                ", level=" + level +
                ", active=" + active +
                '}';
    }
}
