package com.dravivan.sdklib.yueyunsdk.component.file.tcp;

/**
 * Told of the course of one TCP file transfer.
 */
public interface FTransObserver {

    void onSuccess(FileTransferParam param, int code);

    void onFailure(FileTransferParam param, int code);

    void onProgress(FileTransferParam param, long current, long total);

    /** Another event of the transfer, e.g. the server gave the upload a new file id. */
    void onOtherEvent(FileTransferParam param, int code);

    /**
     * Empty by default, so only observers that care about cancels override it.
     */
    default void onCancel(FileTransferParam param, int code) {
    }
}
