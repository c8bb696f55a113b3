/*
 * Holds groups in memory, keyed by group id. build() puts every group row from the database. The
 * constructor registers this object for two notify ids, whose branches in notifyCallBack either
 * re-query a group or store the one received, replacing any cached entity with the same id.
 * Nothing here removes a single group; only clear() empties the map, and getGroups hands out the
 * live map.
 */
package com.dravivan.sdklib.cache;

import com.dravivan.sdklib.group.GroupServiceProvider;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupInfoChange;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GroupCache implements Cache, INotifyCallBack {


    private static GroupCache instance;
    private Map<String, GroupEntity> groups = new ConcurrentHashMap<>();
    private Map<String,Integer> groupIds = new ConcurrentHashMap<>();
    private GroupCache() {
        YueyunClient.getGroupService().registSyncNotifier(385876480,this);
        YueyunClient.getGroupService().registSyncNotifier(385876736,this);
    }

    /**
     * Double-checked lazy singleton: the second check under the lock keeps racing threads from
     * constructing twice, which would register the notifiers twice.
     */
    public static GroupCache getInstance() {
        if(instance ==null){
            synchronized (GroupCache.class){
                if(instance ==null){
                    instance = new GroupCache();
                }
            }
        }
        return instance;
    }
    @Override
    public void clear() {
        groups.clear();
    }

    @Override
    public void build() {
        List<GroupEntity> groupEntities = YueyunClient.getGroupService().queryAllGroupFromDb();
        if(groupEntities !=null && !groupEntities.isEmpty()){
            for(GroupEntity entity : groupEntities){
                YLog.d("add cache: " + entity.toString());
                groups.put(entity.getGroupId(),entity);
            }
        }
    }

    public Map<String, GroupEntity> getGroups() {
        return groups;
    }

    @Override
    public void notifyCallBack(Object pData) {
        UIData uiData = (UIData) pData;
        int methodId = uiData.getFuncId();
        switch (methodId) {
            case 385876480:
                GroupInfoChange change = (GroupInfoChange) uiData.getData();
                // Only status 1, for a group that isGroupDel reports as not deleted, triggers a
                // fresh queryGroup; other statuses and deleted groups leave the cache untouched.
                if(change.getStatus() ==1 && !GroupServiceProvider.getGroupService().isGroupDel(change.getGroupId())){
                    GroupEntity groupEntity =  GroupServiceProvider.getGroupService().queryGroup(change.getGroupId());
                    if(groupEntity !=null){
                        groups.put(groupEntity.getGroupId(),groupEntity);
                    }else{
                        YLog.e("groupEntity is null" + change.getGroupId());
                    }
                }
                break;

            case 385876736:
                // This notify carries the full entity, so it is stored as is without a lookup; a
                // null payload is skipped.
                GroupEntity groupEntity = (GroupEntity) uiData.getData();
                if(groupEntity !=null){
                    YLog.d("update group cache:" + groupEntity.toString());
                    groups.put(groupEntity.getGroupId(),groupEntity);
                }
                break;
        }
    }


    public GroupEntity getGroup(String groupId) {
        return groups.get(groupId);
    }
}
