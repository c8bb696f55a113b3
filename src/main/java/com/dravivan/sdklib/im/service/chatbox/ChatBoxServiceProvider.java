/*
 * Static access point returning the ChatBoxServiceImpl singleton as IChatBoxService.
 */
package com.dravivan.sdklib.im.service.chatbox;

import com.dravivan.sdklib.yueyunsdk.im.IChatBoxService;

public class ChatBoxServiceProvider {

    public static IChatBoxService getChatBoxService(){
        return ChatBoxServiceImpl.getInstance();
    }
}
