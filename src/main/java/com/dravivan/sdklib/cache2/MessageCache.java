/*
 * Keeps every ImMessage in one process-wide ConcurrentHashMap keyed by message id, reached through
 * a lazily created singleton with double-checked locking. getMessage, putMessage and removeMessage
 * are synchronized on the instance, but getMessages returns the map itself, so callers can read or
 * change it outside that lock.
 */
package com.dravivan.sdklib.cache2;

import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Desc: 消息支撑类
 * </p>
 */

public class MessageCache {

    private static MessageCache instance;

    /*
     * 所有消息都在这个列表里
     */
    private volatile ConcurrentHashMap<String, ImMessage> messageMap = new ConcurrentHashMap<String, ImMessage>();

    private MessageCache() {

    }

    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }

        }
        return instance;
    }

    public ConcurrentHashMap<String, ImMessage> getMessages () {
        return messageMap;
    }


    public synchronized ImMessage getMessage(String messageId) {
        return messageMap.get(messageId);
    }

    /**
     * 增加消息
     */
    public synchronized void putMessage(ImMessage info) {
        // Putting a message whose id is already present replaces the stored one.
        messageMap.put(info.getMessageId(), info);
    }

    /**
     * 从messageMap中移除消息
     */
    public synchronized void removeMessage(String messageId) {
        messageMap.remove(messageId);
    }



}
