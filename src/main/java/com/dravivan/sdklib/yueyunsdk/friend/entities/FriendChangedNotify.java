/*
 * Carries one batch of friend-list changes: ids of friends added, ids of friends removed, and a
 * delete-all flag. Each of the three constructors copies its input into lists that the instance
 * owns, so null or empty input leaves a list empty rather than null. The getters return those same
 * lists, so callers can change them.
 */
package com.dravivan.sdklib.yueyunsdk.friend.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendChangedNotify implements Serializable {

    private boolean isDelAll = false;
    private List<Integer> addFriends = new ArrayList<>();
    private List<Integer> deletedFriends = new ArrayList<>();


    public FriendChangedNotify(boolean isDelAll, List<Integer> addFriendList, List<Integer> deletedFriendList) {
        // Copies the elements rather than keeping the caller's list, so later edits to the
        // argument do not show up here.
        if(addFriendList != null && !addFriendList.isEmpty()){
            addFriends.addAll(addFriendList);
        }

        if(deletedFriendList != null && !deletedFriendList.isEmpty()){
            deletedFriends.addAll(deletedFriendList);
        }

        this.isDelAll = isDelAll;
    }

    public List<Integer> getAddFriends() {
        return addFriends;
    }

    public List<Integer> getDeletedFriends() {
        return deletedFriends;
    }

    public boolean isDelAll() {
        return isDelAll;
    }

    /**
     * isDelAll stays at its default of false.
     */
    public FriendChangedNotify(List<Integer> addFriendList, List<Integer> deletedFriendList){
        if(addFriendList != null && !addFriendList.isEmpty()){
            addFriends.addAll(addFriendList);
        }

        if(deletedFriendList != null && !deletedFriendList.isEmpty()){
            deletedFriends.addAll(deletedFriendList);
        }

    }

    /**
     * -1 means there is no id on that side. For example, (5, -1) gives addFriends [5] and an empty
     * deletedFriends.
     */
    public FriendChangedNotify(int addFriendId, int deletedFriendId){
        if(addFriendId != -1){
            addFriends.add(addFriendId);
        }

        if(deletedFriendId != -1){
            deletedFriends.add(deletedFriendId);
        }
    }

}
