/*
 * Keeps the set of friend user ids in memory. build() loads the ids from the friend rows in the
 * database. notifyCallBack is registered in the constructor for notify id 318767360 and adds and
 * removes ids as friend changes arrive, so after one build the set follows later changes. Readers
 * get the live set itself through getFriendIds.
 */
package com.dravivan.sdklib.cache;

import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendChangedNotify;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class FriendCache implements Cache, INotifyCallBack {


    private static FriendCache instance;
    /**
     * Copy-on-write set: notifier threads can write while readers iterate over a snapshot, without
     * a ConcurrentModificationException.
     */
    private Set<Integer> friendIds = new CopyOnWriteArraySet<>();


    private FriendCache() {
        YueyunClient.getFriendService().registSyncNotifier(318767360, this);
    }

    public static FriendCache getInstance(){
        if(instance ==null){
            synchronized (FriendCache.class){
                if(instance ==null){
                    instance = new FriendCache();
                }
            }
        }
        return instance;
    }
    @Override
    public void clear() {
        friendIds.clear();
    }

    @Override
    public void build() {
        List<UserEntity> userEntities = FriendServiceFactory.getFriendService().queryAllFriendsFromDb();
        if (userEntities != null && !userEntities.isEmpty()) {
            for (UserEntity userEntity : userEntities) {
                YLog.d("add cache: " + userEntity.toString());
                friendIds.add(userEntity.getUserId());
            }
        } else {
            YLog.e("userInfoCache buildCache null");
        }
    }

    public Set<Integer> getFriendIds() {
        return friendIds;
    }

    @Override
    public void notifyCallBack(Object pData) {
        UIData uiData = (UIData) pData;
        int methodId = uiData.getFuncId();
        // If one notify lists id 7 in both lists, the add runs first and the removal second, so 7
        // ends up absent.
        if (methodId == 318767360) {
            FriendChangedNotify notify = (FriendChangedNotify) uiData.getData();
            if(!notify.getAddFriends().isEmpty()){
                for(Integer uid : notify.getAddFriends()){
                    friendIds.add(uid);
                }
            }

            if(!notify.getDeletedFriends().isEmpty()){
                for(Integer id : notify.getDeletedFriends()){
                    friendIds.remove(id);
                }
            }
        }
    }
}
