/*
 * Receives chat messages as IChatBox values, singly, in batches or to save.
 */
package com.dravivan.sdklib.im.service.chatbox;

import com.dravivan.sdklib.yueyunsdk.im.entities.IChatBox;

import java.util.List;

public interface ChatBoxMessageListener {

    void onReceiveMessage(IChatBox iChatBox);

    void onReceiveMessages(List<? extends IChatBox> chatBox);

    void saveMessage(IChatBox imMessage);
}
