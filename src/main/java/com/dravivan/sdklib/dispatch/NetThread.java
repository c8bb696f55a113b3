/*
 * Bounded ring of 256 preallocated 8 KB buffers between producer threads and the dispatcher.
 * enqueuePacket serializes its fields into the next slot under the lock and blocks while every
 * slot is full. run loops forever, taking a copy of the oldest slot and passing it to the shared
 * dispatcher's dispatchPacket, which routes it by its first byte. postStatus bypasses the queue
 * and goes straight to the dispatcher.
 */
package com.dravivan.sdklib.dispatch;

import net.calnovan.codec.ByteUtils;
import com.dravivan.sdklib.facade.ResultCodes;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * desc: 网络包队列线程,取出的包交给分发器处理
 * 
 */
final class NetThread extends Thread {
	
	private final int capacity = 256;
	private int count = 0;
	private int putIndex = 0;
	private int takeIndex = 0;
	private ReentrantLock lock = null;
	private Condition notEmpty = null;
	private Condition notFull = null;
	
	private byte[][] buffers;
	
	public MidThread handler = null;
	
	byte[] current = null;
	
	public NetThread() {
		
		buffers = new byte[capacity][ResultCodes.BUFFER_SIZE];
		
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
		notFull  = lock.newCondition();
	}

	/*
	 * 把包写入当前写入位置的缓冲区
	 */
	private void packPacket(
			int fmid,
			int cmd,
			long fmsgid,
			byte[] info,//18字节
			long clitime,
			int serverfiid,
			int tiid,
			int status,
			byte[] content,
			int len
	) {
		// Layout: byte 0 MID, byte 1 cmd, 2–9 message id, 10–27 the 18 info bytes, 28–35 client
		// time, 36–39 serverfiid, 40–43 tiid, 44–47 status, 48–49 body length, body from 50. MID
		// and cmd keep only their low 8 bits, so 0x112 is stored as 0x12. info must hold at least
		// 18 bytes.
		buffers[putIndex][0] = (byte)fmid;
		buffers[putIndex][1] = (byte)cmd;
		ByteUtils.writeLong64(fmsgid, buffers[putIndex], 2);
		System.arraycopy(info, 0, buffers[putIndex], 10, 18);
		ByteUtils.writeLong64(clitime, buffers[putIndex], 10 + 18);
		ByteUtils.writeInt(serverfiid, buffers[putIndex], 10 + 18 + 8);
		ByteUtils.writeInt(tiid, buffers[putIndex], 10 + 18 + 8 + 4);
		ByteUtils.writeInt(status, buffers[putIndex], 10 + 18 + 8 + 4 + 4);
		ByteUtils.writeShort((short)len, buffers[putIndex], 10 + 18 + 8 + 4 + 4 + 4);
		// A body over 8142 bytes (8192 minus 50) overruns the slot. The exception reaches
		// enqueuePacket's catch, and the slot is not counted.
		if(len > 0) {
			System.arraycopy(content, 0, buffers[putIndex], 50, len);
		}
	}
	
	public void postStatus(int status) {
		DispatcherHolder.getSink().postStatus(status);
	}
	
	@Override
	public void run() {
		while(true) {
			try {
				takeBuffer();
				DispatcherHolder.getSink().dispatchPacket(current);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 此方法被其它线程调用
	 */
	public void enqueuePacket(
			int fmid,
			int cmd,
			long fmsg,
			byte[] info,
			long clitime,
			int serverfiid,
			int tiid,
			int status,
			byte[] pbuffer,
			int plength
	) {
		final ReentrantLock lock = this.lock;
		try {
			lock.lock();
			// Producers block here instead of getting an error, so a caller of sendPacket can wait
			// until the network thread frees a slot.
			while(count >= capacity) {
				// Each woken producer rechecks the count before writing, so no unread slot is
				// overwritten.
				notFull.await();
			}
			if(putIndex >= capacity) {
				putIndex = 0;
			}
			packPacket(fmid, cmd, fmsg, info, clitime, serverfiid, tiid, status, pbuffer, plength);
			++ putIndex;
			++count;
			notEmpty.signalAll();
		} catch (Exception e) {
			YLog.e(e);
		} finally {
			lock.unlock();
		}
	}
	
	public void takeBuffer() {
		final  ReentrantLock lock = this.lock;
		try {
			lock.lock();
			if(count <= 0) {
				try {
					notEmpty.await();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The index wraps lazily: after slot 255 takeIndex is 256 and is reset to 0 just
			// before the read, in the same way that enqueuePacket wraps putIndex.
			if(takeIndex >= capacity) {
				takeIndex = 0;
			}
			// Hands out a copy of the slot, so a producer may reuse the slot once the queue wraps
			// while the packet is still being dispatched.
			current = buffers[takeIndex].clone();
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
