/*
 * Serializable bean for one user's profile: name, avatar, phone, follow and fan counts, tags,
 * follow and certification states, and descriptive text. Values move in and out only through plain
 * getters and setters, with no checks. toString builds a one-line dump of the fields for logging.
 */
package com.dravivan.sdklib.yueyunsdk.friend.entities;

import java.io.Serializable;

public class UserInfoBeen implements Serializable {

  private String userName;
  private String headLogo;
  /**
   * Kept as a String here, while FriendInvite and GroupUserEntity hold user ids as ints, so values
   * passed between them need converting.
   */
  private String userId;
  private String phone;
  /**
   * The counts are stored exactly as given; nothing here keeps them non-negative or in step with
   * any list.
   */
  private int followNum;
  private int fansNum;
  private String autograph;
  private String userTags;
  /**
   * followStatus and existStatus are booleans, while certificationStatus and mutualFollowStatus
   * are int codes whose allowed values this class does not check.
   */
  private boolean followStatus;
  private int certificationStatus;
  private String introduction;
  private String code;
  private int mutualFollowStatus;
  private String occupation;   //职业；
  private boolean existStatus;



  public String getAutograph() {
    return autograph;
  }

  public int getCertificationStatus() {
    return certificationStatus;
  }

  public String getCode() {
    return code;
  }

  public int getFansNum() {
    return fansNum;
  }

  public int getFollowNum() {
    return followNum;
  }

  public String getHeadLogo() {
    return headLogo;
  }

  public String getIntroduction() {
    return introduction;
  }

  public int getMutualFollowStatus() {
    return mutualFollowStatus;
  }

  public String getOccupation() {
    return occupation;
  }

  public String getPhone() {
    return phone;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getUserTags() {
    return userTags;
  }

  public boolean isExistStatus() {
    return existStatus;
  }

  public boolean isFollowStatus() {
    return followStatus;
  }

  /**
   * Like every setter here, this stores the value as passed, including null.
   */
  public void setAutograph(String autograph) {
    this.autograph = autograph;
  }

  public void setCertificationStatus(int certificationStatus) {
    this.certificationStatus = certificationStatus;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setExistStatus(boolean existStatus) {
    this.existStatus = existStatus;
  }

  public void setFansNum(int fansNum) {
    this.fansNum = fansNum;
  }

  public void setFollowNum(int followNum) {
    this.followNum = followNum;
  }

  public void setFollowStatus(boolean followStatus) {
    this.followStatus = followStatus;
  }

  public void setHeadLogo(String headLogo) {
    this.headLogo = headLogo;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setMutualFollowStatus(int mutualFollowStatus) {
    this.mutualFollowStatus = mutualFollowStatus;
  }

  public void setOccupation(String occupation) {
    this.occupation = occupation;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setUserTags(String userTags) {
    this.userTags = userTags;
  }

  /**
   * Lists every field except occupation, so that value never appears in this output. The phone
   * number is included, so the logged text carries it.
   */
  @Override
  public String toString() {
    return "UserInfoBeen{" +
            "userName='" + userName + '\'' +
            ", headLogo='" + headLogo + '\'' +
            ", userId='" + userId + '\'' +
            ", phone='" + phone + '\'' +
            ", followNum=" + followNum +
            ", fansNum=" + fansNum +
            ", autograph='" + autograph + '\'' +
            ", userTags='" + userTags + '\'' +
            ", followStatus=" + followStatus +
            ", certificationStatus=" + certificationStatus +
            ", introduction='" + introduction + '\'' +
            ", code='" + code + '\'' +
            ", mutualFollowStatus=" + mutualFollowStatus +
            ", existStatus=" + existStatus +
            '}';
  }
}
