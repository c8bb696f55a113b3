package com.dravivan.sdklib.yueyunsdk.component.file.http;

/**
 * The transfer progress (percent) of the file of a message.
 */
public class MessageFileProgress {

    private String messageId;
    /**
     * Percent of the message's file moved, as FHttpProgressor reports it; 0 until set.
     */
    private int progress;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
