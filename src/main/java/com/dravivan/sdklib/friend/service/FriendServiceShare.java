/*
 * Holds state shared by the friend handlers in one lazily created singleton. Sets of ids and keys
 * report repeats through the boolean that Set.add returns, and handlers append to name lists. A
 * five-thread pool runs background work. The HashSet and ArrayList fields have no locking of their
 * own; three lists are wrapped with Collections.synchronizedList.
 */
package com.dravivan.sdklib.friend.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class FriendServiceShare extends BaseServiceShare {

    private static volatile FriendServiceShare instance;

    /**
     * Ids kept as decimal strings by addStringId and removed by removeStringId.
     */
    private Set<String> stringIds = new HashSet();

    private List<String> friendNames = new ArrayList();

    private Set<Integer> intIds = new HashSet();

    private Set<Integer> pendingIds = new HashSet();

    /**
     * Keys already seen by addProcessedKey. No method here removes entries, so the set keeps each
     * distinct key.
     */
    private Set<String> processedKeys = new HashSet();

    private volatile List<String> pendingNames = Collections.synchronizedList(new ArrayList());

    private volatile List<String> inviteNames = Collections.synchronizedList(new ArrayList());

    private volatile List<Integer> idList = Collections.synchronizedList(new ArrayList());

    /**
     * Fixed pool of five threads, each named with the hash code of the Runnable passed to
     * newThread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r,
                            "ThreadPoolManager_fixedService_" + r.hashCode());
                }
            });

    private FriendServiceShare() {
    }

    public static FriendServiceShare getInstance() {
        if (instance == null) {
            synchronized (FriendServiceShare.class) {
                if (instance == null) {
                    instance = new FriendServiceShare();
                }
            }
        }
        return instance;
    }

    public List<String> getFriendNames() {
        return friendNames;
    }

    List<String> getPendingNames() {
        return pendingNames;
    }

    List<String> getInviteNames() {
        return inviteNames;
    }

    public List<Integer> getIdList() {
        return idList;
    }

    public void removeFriendId(int id) {
        intIds.remove(id);
    }

    public void removeDeletedId(int deletedId) {
        pendingIds.remove(deletedId);
    }

    /**
     * Replaces the list reference, so a list returned by getFriendNames earlier no longer reflects
     * later changes.
     */
    public void setFriendNames(List<String> list) {
        this.friendNames = list;
    }

    /**
     * Returns false when the id is already present.
     */
    public boolean addPendingId(int pendingId) {
        return pendingIds.add(pendingId);
    }

    boolean addStringId(int stringId) {
        return stringIds.add("" + stringId);
    }

    void removeStringId(int stringId) {
        stringIds.remove("" + stringId);
    }

    public boolean addFriendId(int id) {
        return intIds.add(id);
    }

    public boolean addProcessedKey(String key) {
        return processedKeys.add(key);
    }

    /**
     * Queues the runnable on the pool to run on one of its five threads.
     */
    public void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
