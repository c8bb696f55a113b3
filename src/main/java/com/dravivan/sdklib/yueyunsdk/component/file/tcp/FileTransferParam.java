package com.dravivan.sdklib.yueyunsdk.component.file.tcp;

import com.dravivan.sdklib.core.network.filetransfer.FileTransferTask;

/**
 * One TCP upload or download as the transfer manager runs it: the stored task record plus the
 * task id, the file server's address, the request sequence and what the task queue answered.
 */
public class FileTransferParam extends FileTransferTask {

    /**
     * taskId is this class's own; the stored record's fields come from FileTransferTask.
     */
    private String taskId;
    private String remoteIp;
    private int port;
    /**
     * A short: sequences past 32767 read back negative, so widen with & 0xFFFF before comparing.
     */
    private short reqSequence;
    private int addToTaskQueueRet;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public short getReqSequence() {
        return reqSequence;
    }

    public void setReqSequence(short reqSequence) {
        this.reqSequence = reqSequence;
    }

    public void setAddToTaskQueueRet(int addToTaskQueueRet) {
        this.addToTaskQueueRet = addToTaskQueueRet;
    }

    @Override
    public String toString() {
        // The task record's own fields follow, from FileTransferTask's toString.
        return "FileTransferParam{taskId='" + taskId + "', remoteIp='" + remoteIp + "', port=" + port
                + ", reqSequence=" + reqSequence + ", addToTaskQueueRet=" + addToTaskQueueRet + "} "
                + super.toString();
    }
}
