package com.dravivan.sdklib.filetransfer;

import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;

/**
 * Receives transfer events (progress, success, error, pause) reported
 * for a file-transfer task.
 */
public interface TransferEventListener {

    /**
     * Called for every event concerning a task.
     *
     * @param param   the task parameters
     * @param event   the event or error code
     * @param current bytes transferred so far
     * @param total   total bytes
     */
    void onTransferEvent(FileTransferParam param, int event, long current, long total);
}
