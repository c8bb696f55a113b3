/*
 * Keeps a process-wide cache of user info keyed by user ID, backed by the local user-info DAO,
 * together with a set of user IDs marked as invite compere. Writes go to both the database and
 * memory, and reads fall back to the database when memory has no entry.
 */
package com.ralnelio.libhttp.util;

import com.dravivan.sdklib.database.dao.DaoProvider;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoManager {

    private static UserInfoManager instance;

    /**
     * ConcurrentHashMap rejects null keys and values, so a null ID or user info makes get or put
     * throw NullPointerException.
     */
    private Map<String,UserInfoBeen> mUserInfoBeenMap;
    private HashSet<String> mReqUserID;
    private HashSet<String> mInviteCompere;
    private UserInfoManager(){
        mUserInfoBeenMap = new ConcurrentHashMap<>();
        mReqUserID = new HashSet<>();
        mInviteCompere=new HashSet<>();
    }

    public static UserInfoManager getInstance(){
        if(instance == null){
            synchronized (UserInfoManager.class){
                if(instance == null){
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public boolean addInviteCompere(String userID) {
        return mInviteCompere.add(userID);

    }

    public void buildCache(){
    }

    public void clearCache(){
        mUserInfoBeenMap.clear();
    }


    public boolean exitInviteCompere(String userID) {
        return mInviteCompere.contains(userID);
    }
    /**
     * Returns the live set, not a copy, so a caller's changes affect later add, remove and exit
     * checks.
     */
    public HashSet<String> getInviteCompere() {
        return mInviteCompere;
    }

    /**
     * A database hit is not put into memory, so repeated misses for the same ID query the DAO
     * every time.
     */
    public UserInfoBeen getUserInfoCache(String userID){
        UserInfoBeen userInfo = mUserInfoBeenMap.get(userID);
        if(userInfo == null){
            // fall back to the locally stored user info
            userInfo= DaoProvider.getUserInfoDao().queryUserInfo(userID);
        }
        return userInfo;
    }

    /**
     * Saves to the DAO before the map, so if the put throws, the database row has already been
     * written.
     */
    public void putUserInfoCache(String id,UserInfoBeen userInfo){
        DaoProvider.getUserInfoDao().saveUserInfo(userInfo);
        mUserInfoBeenMap.put(id,userInfo);
    }


    public boolean  removerInviteCompere(String userID) {
        return mInviteCompere.remove(userID);
    }
}
