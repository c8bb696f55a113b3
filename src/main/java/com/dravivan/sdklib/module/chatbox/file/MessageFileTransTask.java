/*
 * Extends the inherited file transfer parameters with a single messageId field; toString prints
 * that ID first and then appends the superclass's own text.
 */
package com.dravivan.sdklib.module.chatbox.file;

import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;

/**
 * 消息传输文件任务参数
 */
public class MessageFileTransTask extends FileTransferParam {

    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "MessageFileTransTask{" +
                "messageId='" + messageId + '\'' +
                "} " + super.toString();
    }
}
