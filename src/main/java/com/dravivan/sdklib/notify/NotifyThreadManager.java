/*
 * Owns a single notify thread, created when the class loads, and hands each dispatched callback to
 * that thread's queue to run there. When the queue reports 1002 (full), the thread is interrupted
 * and replaced by a fresh queue, and the item is then enqueued once more.
 */
package com.dravivan.sdklib.notify;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;

public class NotifyThreadManager {
	private final static NotifyThreadManager instance = new NotifyThreadManager();
	
	private NotifyQueue notifyQueue = null;
    
    private NotifyThreadManager() {
    	notifyQueue = new NotifyQueue();
    	notifyQueue.setName("NOTIFY_THREAD");
    	notifyQueue.start();
    }
    
    public static NotifyThreadManager getInstance() {
    	return instance;
    }
    
    public void dispatch(INotifyCallBack callback, Object data) {
    	int ret = notifyQueue.enqueue(callback, data);
    	
    	// 队列已满：中断旧线程，重建分发线程后再次入队
    	if(ret == 1002) {
    		synchronized (instance) {
    			try {
					notifyQueue.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				notifyQueue = new NotifyQueue();
				notifyQueue.setName("NOTIFY_THREAD");
		    	notifyQueue.start();
			}
    		
    		notifyQueue.enqueue(callback, data);
    	}
    	
    }
}
