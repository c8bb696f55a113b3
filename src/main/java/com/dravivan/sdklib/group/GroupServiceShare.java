/*
 * Holds what GroupService shares across calls: a lazily created singleton with a fixed pool of
 * five worker threads, the deleted group id list and the pending flag for the group-list request.
 * Tasks passed to submitTask may run side by side on up to five threads, so two queued requests
 * can be sent in either order.
 */
package com.dravivan.sdklib.group;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 与服务共享资源，并提供后台执行任务方法
 */
final class GroupServiceShare extends BaseServiceShare {

    private static volatile GroupServiceShare instance;

    /**
     * Thread names end with the runnable's hash code, so threads in the pool can have different
     * names.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ThreadPoolManager_fixedService_"
                            + r.hashCode());
                }
            });

    /**
     * 已删除的群ID
     */
    private List<String> deletedGroupIds = new ArrayList<String>();

    /** 我的群列表请求是否已发出 */
    private boolean pending;

    private GroupServiceShare() {
    }

    public static GroupServiceShare getInstance() {
        if (null == instance) {
            synchronized (GroupServiceShare.class) {
                if (null == instance) {
                    instance = new GroupServiceShare();
                }
            }
        }
        return instance;
    }

    public void submitTask(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Package-private; GroupService reads it before setting it, to skip duplicate group-list
     * requests.
     */
    boolean isPending() {
        return pending;
    }

    List<String> getDeletedGroupIds() {
        return deletedGroupIds;
    }

    void setPending(boolean pending) {
        this.pending = pending;
    }
}
