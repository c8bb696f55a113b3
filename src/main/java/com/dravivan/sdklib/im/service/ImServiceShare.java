/*
 * Singleton holding state shared across the IM service: the registered chat-box listeners, a list
 * of chat ids and a ready flag. It also owns two single-thread executors, which run message tasks
 * and group-receipt tasks in separate, ordered queues.
 */
package com.dravivan.sdklib.im.service;

import com.dravivan.sdklib.im.service.chatbox.ChatBoxMessageListener;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 共享数据类
 */

final class ImServiceShare extends BaseServiceShare{

    private static ImServiceShare instance;

    /**
     * Returned directly by getChatBoxes, so callers add and remove listeners on this same list.
     */
    private List<ChatBoxMessageListener> chatBoxes = new ArrayList<>();
    private List<String> chatIds = new ArrayList<>();

    private ImServiceShare(){

    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ImServiceShare getInstance(){
        if (instance == null) {
            synchronized (ImServiceShare.class) {
                instance = new ImServiceShare();
            }
        }
        return instance;
    }

    public List<String> getChatIds(){

        return chatIds;
    }

    /**
     * Volatile and accessed through synchronized methods, so a change made on one thread is seen
     * by readers on others.
     */
    private volatile boolean ready;

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public List<ChatBoxMessageListener> getChatBoxes() {
        return chatBoxes;
    }

    /**
     * A single worker means submitted message tasks run one at a time, in submission order; the
     * thread name uses the hash code of the Runnable passed to the factory.
     */
    protected ExecutorService msgExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "msgSigleThreadPool_" + r.hashCode());
        }
    });

    /**
     * Kept separate from msgExecutor, so a slow receipt task never delays message tasks, and
     * receipts still run in order.
     */
    protected ExecutorService groupReceiptExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "groupMsgReceiptSigleThreadPool_" + r.hashCode());
        }
    });

}
