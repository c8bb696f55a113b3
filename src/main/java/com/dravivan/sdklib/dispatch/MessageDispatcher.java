/*
 * Routes packets and status events to per-MID worker threads. registerMid starts one MidThread per
 * MID in the static 256-entry handlers table and records MIDs in registration order.
 * dispatchPacket, called by the network thread, picks the handler from the packet's first byte and
 * enqueues without blocking. The constructor starts two consumer threads: StatusQueue sends each
 * network status to every registered MID, and LoginQueue sends each login status to its one target
 * MID and fires the idle listener once the queue drains. Both queues hold 10 entries; when a post
 * finds one full, the synchronized poster interrupts that thread and starts a replacement.
 */
package com.dravivan.sdklib.dispatch;

import com.dravivan.sdklib.callback.IdleListener;
import com.dravivan.sdklib.facade.ResultCodes;
import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * desc: 包分发处理类
 * 
 */

class MessageDispatcher implements PacketSink, Dispatcher {
	
	/**
	 * MID处理线程表，以MID为下标，最多 0x100 个
	 */
	private static MidThread[] handlers = new MidThread[256];
	// 状态通知线程
	private StatusQueue statusThread = null;
	// 登陆线程
	private LoginQueue loginThread = null;
	/**
	 * 已注册的MID表
	 */
	private int[] registeredMids = new int[256];
	/**
	 * Count of filled entries in registeredMids; notifyAllStatus walks only the indices below it.
	 */
	private int registeredCount = 0;
	/**
	 * Scratch for dispatchPacket on the network thread.
	 */
	private MidThread currentHandler = null;
	/**
	 * Set by setIdleListener, read and then cleared by the login thread after onIdle, and cleared
	 * by stop, so each listener fires at most once.
	 */
	private IdleListener idleListener = null;
	/**
	 * currentMid, notifyIndex and notifyHandler are loop scratch for notifyAllStatus, which runs
	 * on the status thread.
	 */
	private int currentMid = 0;
	/**
	 * 记录数组的下标
	 */
	private int notifyIndex = 0;
	private MidThread notifyHandler = null;
	
	/**
	 * Static and overwritten by every dispatchPacket call; it holds the raw MID of the latest
	 * packet before remapping.
	 */
	private static int lastMid ; 
	
	
	/**
	 * Both consumer threads start here, so they are already waiting before the first post arrives.
	 */
	public MessageDispatcher() {
		// 状态通知线程
		statusThread = new StatusQueue();
		statusThread.setName("STATUS_NOTIFY_THREAD");
		statusThread.start();
		// 登录状态通知线程
		loginThread = new LoginQueue();
		loginThread.setName("LOGIN_SUCCESS_THREAD");
		loginThread.start();
	}

	/*
	 * 重启登录消息队列
	 */
	private void restartLoginThread(int fmid, int status) {
		// 登录状态通知线程
		loginThread = new LoginQueue();
		loginThread.setName("LOGIN_SUCCESS_THREAD");
		loginThread.start();
		
		loginThread.enqueue(fmid, status);
	}
	
	/*
	 * 通告状态给所有MID
	 */
	private void notifyAllStatus(int status) {
		// Visits MIDs in registration order: after registering 0x15 and then 0x12, a status
		// reaches 0x15's process first. notifyStatus runs on the status thread, not on the MID's
		// own thread, so a slow callback delays the statuses after it.
		if(registeredCount == 0) {
			return ;
		}
		notifyIndex = 0;
		while(notifyIndex < registeredCount) {
			currentMid = registeredMids[notifyIndex];
			notifyHandler = handlers[currentMid];
			if(notifyHandler != null) {
				notifyHandler.getProcess().notifyStatus(status);
			}
			notifyIndex ++;
		}
	}
	
	/*
	 * 发送状态通知
	 * @param status [IN] 网络连接状态
	 */
	public synchronized void postStatus(int status) {
		// Synchronized so two posters cannot both replace the thread. Only a full queue triggers
		// replacement; the interrupted thread exits without sending the statuses still queued in
		// it, and the new queue starts with just this one.
		if(ResultCodes.QUEUE_FULL == statusThread.enqueue(status)) {
			// 队列已满,重启状态通知线程
			try {
				statusThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			statusThread = new StatusQueue();
			statusThread.setName("STATUS_NOTIFY_THREAD");
			statusThread.start();
			statusThread.enqueue(status);
		}
	}
	
	@Override
	public void dispatchPacket(byte[] header) {
		// 真正的分发针对MID进行
		lastMid  = header[0] & 0xFF; 
		// MID 0x10 is routed to handler 0x12 and MID 0xF1 to handler 0x15; every other MID goes to
		// its own slot. The & 0xFF keeps the index within 0..255: byte -15 gives 241 (0xF1), which
		// then maps to slot 0x15.
		int dispatchToMid = lastMid;
		if(0x10 ==  dispatchToMid   ){
			dispatchToMid = 0x12;
		}
		else if(0xF1 == dispatchToMid )
			dispatchToMid = 0x15;
		
		YLog.d("mid:" +lastMid + " dispatchToMid:"+ dispatchToMid);
		// 首先根据MID找到分发的对象
		currentHandler = handlers[dispatchToMid];
		
		// Packets for an unregistered MID are logged and dropped.
		if(currentHandler == null) {
			YLog.e("MID[" + dispatchToMid + "] not regist");
			return ;
		}
		
		try {
			// MidThread.enqueue never blocks; on QUEUE_FULL the packet is logged and dropped, so
			// one slow MID cannot hold up the network thread.
			int ret = currentHandler.enqueue(header);
			if(ret != ResultCodes.OK) {
				YLog.e("ret = " + ret);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 注册MID及其处理实现
	 */
	public synchronized int registerMid(int mid, TaskProcess process) throws Exception {
		// A MID outside 0..255 throws ArrayIndexOutOfBoundsException at this lookup. A repeated
		// MID keeps its first process and returns ALREADY_REGISTERED. A new MID gets its own
		// started thread, named THREAD_MID_ followed by the number.
		if(handlers[mid] != null) {
			return ResultCodes.ALREADY_REGISTERED;
		}
		YLog.d("regist mid:" + mid);
		registeredMids[registeredCount] = mid;
		registeredCount ++;
		handlers[mid] = new MidThread(process);
		handlers[mid].setName("THREAD_MID_" + mid);
		handlers[mid].start();
		return ResultCodes.OK;
	}
	
	public void setIdleListener(IdleListener listener) {
		idleListener = listener;
	}
	
	/**
	 * 把状态通知给对应的MID
	 * @param e 模块ID和状态
	 */
	private void notifyStatus2(StatusEvent e){
		// Runs on the login thread and reaches only the MID named in the event; events for
		// unregistered MIDs are dropped without a log.
		if(registeredCount == 0) {
			return ;
		}
		MidThread handler = handlers[e.getMid()];
		if(handler == null){
			return;
		}
		handler.getProcess().notifyStatus(e.getStatus());
	}
	
	/**
	 * 发送通知给消息队列
	 * @param fmid
	 * @param status
	 */
	public synchronized int postLoginStatus(int fmid, int status) {
		// The method returns 0 in every case, including when the full queue forced a restart.
		if(ResultCodes.QUEUE_FULL == loginThread.enqueue(fmid, status)) {
			// 队列已满,重启登录状态通知线程
			try {
				loginThread.interrupt();
			} catch (Exception e) {
				YLog.e(e);
			}
			// The interrupted thread stops; the new thread gets only this one event.
			restartLoginThread(fmid, status);
		}
		return 0;
	}
	
	/**
	 * 清空消息队列
	 */
	public void clearLoginQueue(){
		loginThread.clear();
	}

	@Override
	public void stop() {
		// The listener is cleared first, so onIdle does not fire for the events that are drained
		// after stop.
		idleListener = null;
		clearLoginQueue();
	}
	
	/**
	 * 状态通知线程
	 *
	 */
	private class StatusQueue extends Thread {
		/**
		 * Ten pending statuses at most; an eleventh post before any status is taken returns
		 * QUEUE_FULL.
		 */
		private final int capacity = 10;
		private int count = 0;
		private int putIndex = 0;
		private int takeIndex = 0;
		private ReentrantLock lock = null;
		private Condition notEmpty = null;
		private Condition notFull = null;
		private int current = 0;
		
		private int[] entries = new int[capacity];
		
		public StatusQueue() {
			lock = new ReentrantLock();
			notEmpty = lock.newCondition();
			notFull  = lock.newCondition();
		}
		
		/*
		 * 把网络连接状态放入队列
		 */
		public int enqueue(final int status) {
			final ReentrantLock lock = this.lock;
			int result = 0;
			try {
				lock.lock();
				if(count >= capacity) {
					return ResultCodes.QUEUE_FULL;
				}
				// The index wraps lazily: after ten puts putIndex is 10, and it is reset to 0 just
				// before the eleventh write, which passes the count check only after a slot has
				// been taken.
				if(putIndex >= capacity) {
					putIndex = 0;
				}
				entries[putIndex] = status;
				++ putIndex;
				++ count;
				notEmpty.signalAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
			return result;
		}
		
		@Override
		public void run() {
			// An interrupt from postStatus stops this loop here or right after dequeue.
			while(Thread.interrupted() != true) {
				try {
					dequeue();
					// On an interrupt dequeue returns without setting current, so this check keeps
					// the previous status from being sent a second time.
					if(isInterrupted()) {
						break;
					}
					notifyAllStatus(current);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e2) {
					}
				}
			} 
		}
		
		/*
		 * 等待把网络连接状态包取出来
		 */
		public void dequeue() {
			final ReentrantLock lock = this.lock;
			try {
				lock.lock();
				while(count <= 0) {
					try {
						// Waits in a loop until a status is present; an interrupt returns without
						// taking a slot and keeps the interrupt status set.
						notEmpty.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
				if(takeIndex >= capacity) {
					takeIndex = 0;
				}
				current = entries[takeIndex];
				++ takeIndex;
				--count;
				notFull.signalAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}
	}
	
	/**
	 * 登录状态通知线程
	 *
	 */
	private class LoginQueue extends Thread {
		private int count = 0;
		private final int capacity = 10;
		private int putIndex = 0;
		private int takeIndex = 0;
		private ReentrantLock lock = null;
		private Condition notEmpty = null;
		private Condition notFull = null;
		
		StatusEvent current = null;
		
		/**
		 * The slots hold preallocated StatusEvent objects that enqueue overwrites in place, so
		 * posting allocates nothing.
		 */
		private StatusEvent[] entries = new StatusEvent[capacity];
		
		public LoginQueue() {
			lock = new ReentrantLock();
			notEmpty = lock.newCondition();
			notFull  = lock.newCondition();
			initEntries();
		}
		
		private void initEntries() {
			for(int i = 0; i < capacity; ++ i) {
				entries[i] = new StatusEvent();
			}
		}
		
		/**
		 * 把模块的状态添加进消息队列
		 * @param fmid
		 * @param status
		 * @return 返回码
		 */
		public int enqueue(final int fmid, final int status) {
			final ReentrantLock lock = this.lock;
			int result = 0;
			try {
				lock.lock();
				if(count >= capacity) {
					return ResultCodes.QUEUE_FULL;
				}
				if(putIndex >= capacity) {
					putIndex = 0;
				}
				entries[putIndex].setMid(fmid);
				entries[putIndex].setStatus(status);
				++ putIndex;
				++count;
				notEmpty.signalAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
			return result;
		}
		
		/*
		 * 等待把状态包取出来
		 */
		public void dequeue() {
			final ReentrantLock lock = this.lock;
			try {
				lock.lock();
				while(count <= 0) {
					try {
						notEmpty.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
				if(takeIndex >= capacity) {
					takeIndex = 0;
				}
				// A copy, so an enqueue that wraps onto the slot can't change it while it is sent.
				current = new StatusEvent();
				current.setMid(entries[takeIndex].getMid());
				current.setStatus(entries[takeIndex].getStatus());
				++ takeIndex;
				--count;
				notFull.signalAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}
		
		/**
		 * 把队列中的模块ID和状态全部置为0
		 */
		public void clear(){
			// Zeroes mid and status in every slot but leaves count, putIndex and takeIndex
			// unchanged, so events still pending are later delivered as MID 0 with status 0.
			final ReentrantLock lock = this.lock;
			try {
				lock.lock();
				for(int i = 0; i < capacity; ++ i) {
					entries[i].setMid(0);
					entries[i].setStatus(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
		}
		
		@Override
		public void run() {
			while(Thread.interrupted() != true) {
				try {
					dequeue();
					if(isInterrupted()) {
						break;
					}
					notifyStatus2(current);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Checked after every event. The listener fires only when nothing is pending,
					// then is cleared, so each setIdleListener yields at most one onIdle call. A
					// break on interrupt skips this step.
					if(count < 1 && idleListener != null) {
						idleListener.onIdle();
						idleListener = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
