/*
 * Carries changed user data: a list of basic-info entities and one optional extra-info entity. The
 * constructors fill these and skip null input.
 */
package com.dravivan.sdklib.yueyunsdk.friend.entities;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class UserChangedNotify {

    private List<UserEntity> userBasicInfos = new ArrayList<>();
    private UserEntity userExtraInfo;

    /**
     * Copies the elements of the given list; null or empty input leaves the list empty.
     * userExtraInfo stays null with this constructor.
     */
    public UserChangedNotify(List<UserEntity> basicInfos) {
        if(basicInfos != null && !basicInfos.isEmpty()){
            userBasicInfos.addAll(basicInfos);
        }
    }

    public List<UserEntity> getUserBasicInfos() {
        return userBasicInfos;
    }

    public UserEntity getUserExtraInfo() {
        return userExtraInfo;
    }

    public UserChangedNotify(UserEntity userBasicInfo){
        this(userBasicInfo, null);
    }

    /**
     * A null basic entity leaves the list empty, and a null extra entity leaves userExtraInfo
     * null. Both arguments are otherwise independent.
     */
    public UserChangedNotify(UserEntity userBasicInfo, UserEntity userExtraInfo){
        if(userBasicInfo != null){
            userBasicInfos.add(userBasicInfo);
        }

        if(userExtraInfo != null){
            this.userExtraInfo = userExtraInfo;
        }
    }

}
