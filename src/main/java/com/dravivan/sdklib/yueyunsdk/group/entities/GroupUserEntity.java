/*
 * Group-member view of a UserEntity that adds the member's role and an int group id. Equality and
 * hashing use the pair of group id and inherited userId, so one user in two groups gives two
 * distinct entries.
 */
package com.dravivan.sdklib.yueyunsdk.group.entities;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;

public class GroupUserEntity extends UserEntity {

    private int userRole;
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public int getUserRole() {
        return userRole;
    }

    /**
     * The values 1 and 2 match TYPE_GROUP_ROLE_CREATE and TYPE_GROUP_ROLE_HELPER in GroupEntity.
     * The member role 3, and any unknown role, returns an empty string.
     */
    public String getUserRoleName(){
        if (userRole == 1){
            return "群主";
        }else if (userRole == 2){
            return "群助手";
        }else {
            return "";
        }
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @Override
    public int hashCode() {
        // For example, groupId 2 and userId 7 give 2*31+7 = 69. Large values wrap on int overflow,
        // which only changes bucket spread, since equals decides identity.
        return groupId*31 + userId;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj){
            return true;
        }

        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a GroupUserEntity. userRole and the other inherited fields are ignored.
        if (obj == null || GroupUserEntity.class != obj.getClass()){
            return false;
        }

        GroupUserEntity groupUserEntity = (GroupUserEntity)obj;

        if(groupId != groupUserEntity.groupId){
            return false;
        }

        if (userId != groupUserEntity.userId){
            return false;
        }

        return true;
    }
}
