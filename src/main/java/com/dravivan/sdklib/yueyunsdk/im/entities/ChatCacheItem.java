/*
 * Ties one chat, by its Integer id and int type, to the ids of its cached files.
 */
package com.dravivan.sdklib.yueyunsdk.im.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The files a chat keeps in the local cache.
 */
public class ChatCacheItem {

    private Integer chatId;
    private int chatType;

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Final and created with the object, so it is never null. The getter returns this same list,
     * so callers add ids to it directly.
     */
    private final List<String> cacheFileIds = new ArrayList<>();

    public List<String> getCacheFileIds() {
        return cacheFileIds;
    }
}
