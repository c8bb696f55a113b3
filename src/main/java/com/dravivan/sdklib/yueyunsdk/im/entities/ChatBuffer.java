/*
 * Plain bean pairing a chat key, chatto, with its unsent text; IImService.saveChatBuffer takes the
 * same two values. Both fields start null.
 */
package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * The unsent draft of a chat.
 */
public class ChatBuffer {

    private String chatto;
    private String content;

    public String getChatto() {
        return chatto;
    }

    public void setChatto(String chatto) {
        this.chatto = chatto;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
