package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * How many messages of a chat match a search.
 */
public class MessageSearchResult {

    /**
     * Public fields with no accessors; chatId starts null and resultCount starts at 0.
     */
    public String chatId;

    public int resultCount;
}
