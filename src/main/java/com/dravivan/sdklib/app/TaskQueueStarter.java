/*
 * Creates a default 128-slot TaskQueue and starts its worker thread.
 */
package com.dravivan.sdklib.app;

/**
 * 顺序启动任务队列
 */
public class TaskQueueStarter {

    public static void startTaskQueue(){

        TaskQueue taskQueue = new TaskQueue();
        taskQueue.start();
    }
}
