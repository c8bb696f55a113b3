package com.dravivan.sdklib.notify;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Ten-slot ring buffer that is also the single thread running the callbacks, one at a time in
 * enqueue order.
 */
final class NotifyQueue extends Thread {
	
	/**分发通知的数据缓冲队列大小*/
	final private int CAPACITY = 10;
	
	/**队列中数据的个数*/
	private int count = 0;
	
	/**要插入数据的下标*/
	private int putIndex = 0;
	
	/**要取数据的下标*/
	private int takeIndex = 0;
	
	/**队列锁*/
	private ReentrantLock lock = null;
	
	private Condition notEmpty = null;
	private Condition notFull = null;
	
	private NotifyTask current = null;
	
	/**
	 * Slots are preallocated so enqueue only overwrites fields and never allocates per
	 * notification.
	 */
	private NotifyTask[] tasks = new NotifyTask[CAPACITY];
	
	public NotifyQueue() {
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
		notFull = lock.newCondition();
		
		fillTasks();
	}
	
	private void fillTasks() {
		for(int i = 0; i < CAPACITY; i++) {
			tasks[i] = new NotifyTask();
		}
	}

	public int enqueue(INotifyCallBack callback, Object data) {
		final ReentrantLock lock = this.lock;
		
		int ret = 0;
		try {
			lock.lock();
			
			// A full queue rejects the item with 1002 instead of blocking the caller.
			if(count >= CAPACITY) {
				ret = 1002;
			} else {
				// putIndex wraps lazily: it may sit at CAPACITY after the tenth put and is reset
				// to 0 only on the next put.
				if(putIndex >= CAPACITY) {
					putIndex = 0;
				}
				
				tasks[putIndex].setCallback(callback);
				tasks[putIndex].setData(data);
				
				putIndex++;
				count++;
				
				notEmpty.signalAll();
			}
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		
		return ret;
	}
	
	@Override
	public void run() {
		// The loop ends once the thread is interrupted; an interrupt caught inside take leaves
		// current null and keeps the interrupt status set.
		while(!Thread.interrupted()) {
			try {
				take();
				
				if(current == null) {
					continue;
				}
				
				INotifyCallBack callback = current.getCallback();
				
				if(callback != null) {
					// current is a copy of the slot, so an enqueue that wraps onto the slot
					// leaves this call's callback and data as they were.
					callback.notifyCallBack(current.getData());
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	public void take() {
		final ReentrantLock lock = this.lock;
		
		try {
			lock.lock();
			
			// This waits in a loop until an item is present; an interrupt returns without
			// taking a slot.
			while(count <= 0) {
				try {
					notEmpty.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					current = null;
					return;
				}
			}
			
			if(takeIndex >= CAPACITY) {
				takeIndex = 0;
			}
			
			// A copy, so an enqueue that wraps onto the slot can't change it while it runs.
			current = new NotifyTask();
			current.setCallback(tasks[takeIndex].getCallback());
			current.setData(tasks[takeIndex].getData());
			
			takeIndex++;
			count--;
			
			notFull.signalAll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
}
