/*
 * Static entry point over the friend, user, group and empty cache singletons. buildAllAsync fills
 * the friend, user and group caches from the database in a pooled task, and clearAll empties every
 * one. The getters read straight from the singletons, so the first call to any of them also
 * creates that cache and registers its change notifier.
 */
package com.dravivan.sdklib.cache;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.utils.ThreadPoolManager;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.Map;
import java.util.Set;

public class CacheFacade {



    public static void buildAllAsync(){
        YLog.d("asyncBuildAllCache()");
        // The three builds run one after another inside one task: friends first, then users, then
        // groups.
        ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
            @Override
            public void run() {
                FriendCache.getInstance().build();
                UserCache.getInstance().build();
                GroupCache.getInstance().build();
            }
        });
    }

    public static void clearAll() {
        FriendCache.getInstance().clear();
        UserCache.getInstance().clear();
        GroupCache.getInstance().clear();
        EmptyCache.getInstance().clear();
    }


    public static Set<Integer> getFriendIds() {
        return FriendCache.getInstance().getFriendIds();
    }


    public static Map<String,GroupEntity> getGroups() {
        return GroupCache.getInstance().getGroups();
    }


    public static UserEntity getUser(int id) {
        return UserCache.getInstance().getUser(id);
    }



    public static GroupEntity getGroup(String groupId) {
        return GroupCache.getInstance().getGroup(groupId);
    }
}
