/*
 * Holds one live room's details as a plain serializable bean: scalar room, creator and counter
 * fields plus three member lists of LiveRoomUserBean. Every field is written and read through
 * paired accessors with no checks or conversion, so counts and status codes keep whatever value
 * was last set. The three lists start empty, but the setters store the caller's reference and the
 * getters hand back that same list, so the bean and its callers share the list objects.
 */
package com.dravivan.sdklib.yueyunsdk.voice.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writing this bean out with Java serialization also writes the three lists and each element in
 * them, so those elements must be serializable for it to succeed.
 */
public class LiveDetailBean implements Serializable {

    private String roomId;
    private String roomNo;
    private String roomName;
    private String introduction;
    private int openStatus;
    private String password;
    /**
     * createTime, appointmentTime and startTime are stored as raw long values; the bean does no
     * unit or time-zone conversion.
     */
    private long createTime;
    private int channelType;
    private long appointmentTime;
    private int speakLimit;
    private int playbackStatus;
    private String creatorName;
    private String headLogo;
    private String occupation;
    private int creator;
    private String posterId;
    private int hotStatus;
    /**
     * audienceNum and speakerNum are stored separately and are never derived from the member list
     * sizes below, so they can differ from those sizes.
     */
    private int audienceNum;
    private int speakerNum;
    private boolean collectStatus;
    private int subscribeNum;
    private boolean subscribeStatus;
    /**
     * Starting as an empty list means a fresh bean returns an empty list rather than null, until a
     * setter is given null.
     */
    private List<LiveRoomUserBean> hostMemberList = new ArrayList<>();
    private List<LiveRoomUserBean> commentSpeakMemberList = new ArrayList<>();
    private List<LiveRoomUserBean> raiseHandMemberList = new ArrayList<>();
    private long startTime;
    private boolean forbiddenSpeech;
    /**
     * Unlike the other flags, this field keeps the "is" prefix in its name; its accessors are
     * isRoomCreater and setRoomCreater.
     */
    private boolean isRoomCreater;//是否是创建者

    private int upStatus;

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public int getAudienceNum() {
        return audienceNum;
    }

    public int getChannelType() {
        return channelType;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing members through it
     * changes this bean.
     */
    public List<LiveRoomUserBean> getCommentSpeakMemberList() {
        return commentSpeakMemberList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public List<LiveRoomUserBean> getHostMemberList() {
        return hostMemberList;
    }

    public int getHotStatus() {
        return hotStatus;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public String getPassword() {
        return password;
    }

    public int getPlaybackStatus() {
        return playbackStatus;
    }

    public String getPosterId() {
        return posterId;
    }

    /**
     * Same sharing as the other list getters: changes made through the returned list change the
     * bean.
     */
    public List<LiveRoomUserBean> getRaiseHandMemberList() {
        return raiseHandMemberList;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public int getSpeakLimit() {
        return speakLimit;
    }

    public int getSpeakerNum() {
        return speakerNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public boolean isForbiddenSpeech() {
        return forbiddenSpeech;
    }

    public boolean isRoomCreater() {
        return isRoomCreater;
    }

    public boolean isSubscribeStatus() {
        return subscribeStatus;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setAudienceNum(int audienceNum) {
        this.audienceNum = audienceNum;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here; passing null makes the matching getter return null.
     */
    public void setCommentSpeakMemberList(List<LiveRoomUserBean> commentSpeakMemberList) {
        this.commentSpeakMemberList = commentSpeakMemberList;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setForbiddenSpeech(boolean forbiddenSpeech) {
        this.forbiddenSpeech = forbiddenSpeech;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }

    /**
     * Same reference sharing as setCommentSpeakMemberList.
     */
    public void setHostMemberList(List<LiveRoomUserBean> hostMemberList) {
        this.hostMemberList = hostMemberList;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlaybackStatus(int playbackStatus) {
        this.playbackStatus = playbackStatus;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    /**
     * Same reference sharing as the other list setters.
     */
    public void setRaiseHandMemberList(List<LiveRoomUserBean> raiseHandMemberList) {
        this.raiseHandMemberList = raiseHandMemberList;
    }

    /**
     * The parameter drops the "is" prefix while the field keeps it, so the assignment needs no
     * this qualifier.
     */
    public void setRoomCreater(boolean roomCreater) {
        isRoomCreater = roomCreater;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setSpeakLimit(int speakLimit) {
        this.speakLimit = speakLimit;
    }

    public void setSpeakerNum(int speakerNum) {
        this.speakerNum = speakerNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public void setSubscribeStatus(boolean subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public int getUpStatus() {
        return upStatus;
    }

    /**
     * Prints every field except isRoomCreater and upStatus; for the standard list types, each list
     * prints as its elements' LiveRoomUserBean.toString output.
     */
    @Override
    public String toString() {
        return "LiveDetailBean{" +
                "roomId='" + roomId + '\'' +
                ", roomNo='" + roomNo + '\'' +
                ", roomName='" + roomName + '\'' +
                ", introduction='" + introduction + '\'' +
                ", openStatus=" + openStatus +
                ", password='" + password + '\'' +
                ", createTime=" + createTime +
                ", channelType=" + channelType +
                ", appointmentTime=" + appointmentTime +
                ", speakLimit=" + speakLimit +
                ", playbackStatus=" + playbackStatus +
                ", creatorName='" + creatorName + '\'' +
                ", headLogo='" + headLogo + '\'' +
                ", occupation='" + occupation + '\'' +
                ", creator=" + creator +
                ", posterId='" + posterId + '\'' +
                ", hotStatus=" + hotStatus +
                ", audienceNum=" + audienceNum +
                ", speakerNum=" + speakerNum +
                ", collectStatus=" + collectStatus +
                ", subscribeNum=" + subscribeNum +
                ", subscribeStatus=" + subscribeStatus +
                ", hostMemberList=" + hostMemberList +
                ", commentSpeakMemberList=" + commentSpeakMemberList +
                ", raiseHandMemberList=" + raiseHandMemberList +
                ", startTime=" + startTime +
                ", forbiddenSpeech=" + forbiddenSpeech +
                '}';
    }
}
