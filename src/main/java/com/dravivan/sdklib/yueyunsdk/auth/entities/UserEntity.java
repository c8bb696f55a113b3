/*
 * Models one user for serialization and pinyin-indexed lists: server fields such as id, name,
 * avatar and phone sit beside local-only flags for selection, letter headers and locally added
 * extra info. Identity is the userId alone, shared by equals and hashCode. Several getters
 * substitute fallbacks so callers get a displayable value: the userId as text for an empty name or
 * pinyin, and an empty string for a missing signature. Boolean helpers read the int flags against
 * the constants declared here.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.friend.entities.HavePinEntry;

import java.io.Serializable;

/**
 * 用户实体类
 *
 */
public class UserEntity implements Serializable, HavePinEntry {


    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    //用户ID
    protected int userId;

    //用户昵称
    protected String userName;

    //用户头像标识
    private int headFlag;

    //用户头像文件ID
    private String headFileId;

    //用户头像
    private String headSignature;

    //性别标志
    private int sexFlag;

    //手机号
    private String cellPhone;

    //生日
    private String birthday;

    //签名
    private String signature;

    //显示号
    private String displayId;

    //拼音全拼
    private String pinyin;

    //备注名
    private String remarkName;

    private String deptInfo;

    private String detailBGFileId;

    private long syncTime;

    private int phoneRegister;

    /**
     * 入群时间
     */
    private long enterTimestamp;

    /**
     * Local flags such as selected are ordinary serialized fields and take no part in equals or
     * hashCode.
     */
    private boolean selected;

    /**
     * Values for localExtraInfoFlag; only LOCAL_HAS_EXTRA makes hasLocalExtraInfo return true.
     */
    public static int LOCAL_HAS_EXTRA = 1;

    public static int LOCAL_NO_EXTRA = 0;

    /*
         *    是否无头像标识
         */
    private static final int NO_HEAD = 0;

    /**
     * The one sexFlag value isMale treats as female; every other value, including an unset 0,
     * counts as male.
     */
    private static final int IS_FEMALE = 2;

    //不需要进行赋值操作。
    //本地使用但是服务器不用下发此字段    0表示没有额外信息 1表示自己在本地对此人设置了信息
    private int localExtraInfoFlag;

    /**
     * 加粗展示字母
     */
    private boolean showPinLeble;

    /**
     * Equality depends only on userId, and hashCode follows the same rule, so equal users land
     * in the same hash bucket. An argument that is not a UserEntity returns false.
     */
    @Override
    public boolean equals(Object o) {
        if ( this == o ) {
            return true;
        }
        if ( !(o instanceof UserEntity) ) {
            return false;
        }
        UserEntity user = (UserEntity) o;
        return (this.userId == user.userId);
    }

    /**
     * Returning userId directly keeps this consistent with equals; an instance whose userId
     * changes while it is stored in a HashSet or as a HashMap key can no longer be found there.
     */
    @Override
    public int hashCode() {
        return this.userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDeptInfo() {
        return deptInfo;
    }

    public String getDisplayId() {
        return displayId;
    }

    public long getEnterTimestamp() {
        return enterTimestamp;
    }

    public String getHeadFileId() {
        return headFileId;
    }

    public int getHeadFlag() {
        return headFlag;
    }

    public String getHeadSignature() {
        return headSignature;
    }

    public int getLocalExtraInfoFlag() {
        return localExtraInfoFlag;
    }

    public int getPhoneRegister() {
        return phoneRegister;
    }

    /**
     * Implements HavePinEntry; a null or empty pinyin falls back to the decimal userId, e.g.
     * userId 10086 with no pinyin yields "10086", so the result is never null.
     */
    @Override
    public String getPinyin() {
        if ( TextUtils.isEmpty(this.pinyin) ) {
            return String.valueOf(this.userId);
        }
        return this.pinyin;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public int getSexFlag() {
        return sexFlag;
    }

    public String getSignature() {
        // Turns null into an empty string, so callers never receive null.
        if ( TextUtils.isEmpty(this.signature) ) {
            return "";
        }
        return this.signature;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Same fallback as getPinyin: an empty or null userName returns the userId as text instead.
     */
    public String getUserNameOrIid() {
        if ( TextUtils.isEmpty(userName) ) {
            return String.valueOf(this.userId);
        }
        return this.userName;
    }

    //[以下拓展用途]
    public String getdetailBGFileId() {
        return this.detailBGFileId;
    }

    /**
     * Only the exact value LOCAL_HAS_EXTRA counts; 0 or any other number gives false.
     */
    public boolean hasLocalExtraInfo() {
        return this.localExtraInfoFlag == LOCAL_HAS_EXTRA;
    }

    /**
     * Any headFlag other than NO_HEAD (0) reports that the user has an avatar.
     */
    public boolean isHasHead() {
        return this.headFlag != NO_HEAD;
    }

    /**
     * Only sexFlag 2 reports female; 0, 1 or any other value is treated as male.
     */
    public boolean isMale() {
        return this.sexFlag != IS_FEMALE;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowPinLeble() {
        return showPinLeble;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDeptInfo(String deptInfo) {
        this.deptInfo = deptInfo;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setEnterTimestamp(long enterTimestamp) {
        this.enterTimestamp = enterTimestamp;
    }

    public void setHeadFileId(String headFileId) {
        this.headFileId = headFileId;
    }

    public void setHeadFlag(int headFlag) {
        this.headFlag = headFlag;
    }

    public void setHeadSignature(String headSignature) {
        this.headSignature = headSignature;
    }

    public void setLocalExtraInfoFlag(int localExtraInfoFlag) {
        this.localExtraInfoFlag = localExtraInfoFlag;
    }

    public void setPhoneRegister(int phoneRegister) {
        this.phoneRegister = phoneRegister;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSexFlag(int sexFlag) {
        this.sexFlag = sexFlag;
    }

    public void setShowPinLeble(boolean showPinLeble) {
        this.showPinLeble = showPinLeble;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Changes identity: equals and hashCode follow userId, so set it before putting the entity
     * into hash-based collections.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setdetailBGFileId(String detailBGFileId) {
        this.detailBGFileId = detailBGFileId;
    }


    /**
     * Lists every instance field except phoneRegister, and reads the raw fields rather than the
     * getters, so a missing pinyin or signature prints as null instead of its fallback.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", headFlag=" + headFlag +
                ", headFileId='" + headFileId + '\'' +
                ", headSignature='" + headSignature + '\'' +
                ", sexFlag=" + sexFlag +
                ", cellPhone='" + cellPhone + '\'' +
                ", birthday='" + birthday + '\'' +
                ", signature='" + signature + '\'' +
                ", displayId='" + displayId + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", deptInfo='" + deptInfo + '\'' +
                ", detailBGFileId='" + detailBGFileId + '\'' +
                ", syncTime=" + syncTime +
                ", enterTimestamp=" + enterTimestamp +
                ", selected=" + selected +
                ", showPinLeble=" + showPinLeble +
                ", localExtraInfoFlag=" + localExtraInfoFlag +
                '}';
    }
}
