/*
 * Reuses FileTransferTask objects: acquire takes the first idle task, or makes a new one, and
 * records it under the key; release moves the task stored under that key back to the idle list.
 */
package com.dravivan.sdklib.filetransfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferTaskPool {
    private static Map<String, FileTransferTask> activeTasks = new HashMap<>();
    private static List<FileTransferTask> idleTasks = new ArrayList<>();

    public static FileTransferTask acquire(String key) {
        if (!idleTasks.isEmpty()) {
            FileTransferTask task = idleTasks.get(0);
            // A reused task keeps its earlier param, listener and executor, so callers set them
            // again.
            activeTasks.put(key, task);
            idleTasks.remove(0);
            return task;
        }
        FileTransferTask newTask = new FileTransferTask();
        activeTasks.put(key, newTask);
        return newTask;
    }

    public static void release(String key) {
        // An unknown key does nothing; if one key was acquired twice, only the later task is
        // stored under it and returned here.
        FileTransferTask task = activeTasks.remove(key);
        if (task != null) {
            idleTasks.add(task);
        }
    }
}
