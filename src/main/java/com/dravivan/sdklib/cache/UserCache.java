/*
 * Caches user entities by user id. build() loads the basic user rows from the database.
 * notifyCallBack is registered in the constructor for notify id 318767616 and merges later user
 * changes: known users are updated in place through copyBasicInfo or copyExtraInfo, and unknown
 * ones are stored as received. getUsers and getUser read the shared map and log their caller.
 */
package com.dravivan.sdklib.cache;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserChangedNotify;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class UserCache implements Cache, INotifyCallBack<UIData> {

    private static UserCache instance;
    private Map<Integer, UserEntity> users = new ConcurrentHashMap<>();

    private UserCache(){
        YLog.d("registSyncNotifier");
        YueyunClient.getFriendService().registSyncNotifier(318767616, this);
    }

    public static UserCache getInstance() {
        if(instance ==null){
            synchronized (UserCache.class){
                if(instance ==null){
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }
    @Override
    public void clear() {
        users.clear();
    }

    @Override
    public void build() {
        // An entry with the same id overwrites the earlier one; users missing from this query stay
        // cached until clear() runs.
        List<UserEntity> userEntities = YueyunClient.getFriendService().queryAllUserBasicFromDB();
        if (userEntities != null && !userEntities.isEmpty()) {
            for (UserEntity userEntity : userEntities) {
                YLog.d("add cache: " + userEntity.toString());
                users.put(userEntity.getUserId(), userEntity);
            }
        } else {
            YLog.e("userInfoCache buildCache null");
        }
    }

    public Map<Integer, UserEntity> getUsers() {
        YLog.dCaller("from cache");
        return users;
    }

    /**
     * Returns null for an id that was never cached; the int is boxed to look up the Integer key.
     */
    public UserEntity getUser(int id) {
        YLog.dCaller("from cache: "+  users.get(id));
        return users.get(id);
    }

    @Override
    public void notifyCallBack(UIData pData) {
        int methodId = pData.getFuncId();
        if (methodId == 318767616) {
            UserChangedNotify notify = (UserChangedNotify) pData.getData();
            // A non-empty basic list takes precedence, and the extra info in the same notify is
            // then ignored; the extra info is read only when the list is null or empty.
            if (notify.getUserBasicInfos() != null && !notify.getUserBasicInfos().isEmpty()) {
                for (UserEntity userEntity : notify.getUserBasicInfos()) {
                    UserEntity entity = users.get(userEntity.getUserId());
                    // Because the existing object is updated in place, entities already returned
                    // by getUser see the new fields.
                    if (entity != null) {
                        YLog.d("update cache:" + userEntity.toString());
                        copyBasicInfo(userEntity, entity);
                    } else {
                        YLog.d("put cache:" + userEntity.toString());
                        users.put(userEntity.getUserId(), userEntity);
                    }
                }
            } else if (notify.getUserExtraInfo() != null) {
                UserEntity entity = users.get(notify.getUserExtraInfo().getUserId());
                if (entity != null) {
                    YLog.d("update cache:" + notify.getUserExtraInfo().toString());
                    copyExtraInfo(notify, entity);
                } else {
                    YLog.d("put cache:" + notify.getUserExtraInfo().toString());
                    users.put(notify.getUserExtraInfo().getUserId(), notify.getUserExtraInfo());
                }
            }
        }
    }


    /**
     * Here dest is the source: four basic fields flow from the notified entity onto the cached
     * one, with the name taken from getUserNameOrIid.
     */
    private void copyBasicInfo(UserEntity dest, UserEntity entity) {
        entity.setUserName(dest.getUserNameOrIid());
        entity.setHeadFlag(dest.getHeadFlag());
        entity.setCellPhone(dest.getCellPhone());
        entity.setHeadFileId(dest.getHeadFileId());
    }

    /**
     * Copies the five extra-info fields from the notify's extra entity onto the cached entity; the
     * basic fields stay as they were.
     */
    private void copyExtraInfo(UserChangedNotify notify, UserEntity entity) {
        entity.setBirthday(notify.getUserExtraInfo().getBirthday());
        entity.setSexFlag(notify.getUserExtraInfo().getSexFlag());
        entity.setSignature(notify.getUserExtraInfo().getSignature());
        entity.setDisplayId(notify.getUserExtraInfo().getDisplayId());
        entity.setLocalExtraInfoFlag(notify.getUserExtraInfo().getLocalExtraInfoFlag());
    }
}
