package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * What a conversation row is keyed by: a message and a conversation both belong to one chat.
 */
public interface IChatBox {

    /**
     * A String, while several IImService calls take a chat id as an int.
     */
    String getChatId();

    int getChatType();
}
