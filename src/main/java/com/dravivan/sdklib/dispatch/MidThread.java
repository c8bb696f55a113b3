/*
 * Per-MID worker that owns a ring of BUFFER_SIZE/32 = 256 slots, each a full 8192-byte packet
 * copy, or 2 MiB per thread. The dispatcher calls enqueue from the network thread; enqueue copies
 * the packet and returns QUEUE_FULL instead of blocking when every slot is unread. run loops
 * forever: it takes one slot, decodes its header into the instance fields, and passes them to the
 * TaskProcess. Those fields are written in dequeue and read in run, both on this thread only.
 */
package com.dravivan.sdklib.dispatch;

import net.calnovan.codec.ByteUtils;
import com.dravivan.sdklib.facade.ResultCodes;
import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * desc: MID包处理的线程 每个MID一个不同的线程
 * 
 */
final class MidThread extends Thread {
	
	private final int capacity = ResultCodes.BUFFER_SIZE / 32; // 模块队列长度
	private int body_len;
	private int count = 0;
	private int putIndex = 0;
	private int takeIndex = 0;
	private ReentrantLock lock = null;
	private Condition notEmpty = null;
	private Condition notFull = null;
	
	private int fmid;
	private int cmd;
	private long fmsgid;
	private int fiid;
	private int tiid;
	private long fclitime;
	private int fstatus;
	private byte[] content;
	
	private TaskProcess process = null;
	
	private boolean packetOk = false;
	
	private byte[] header = new byte[18];
	
	private byte[][] buffers;
	
	public MidThread(TaskProcess p) throws Exception{
		if(p == null) {
			throw new Exception("PROCESS IS NULL!!!");
		}
		process = p;
		buffers = new byte[capacity][ResultCodes.BUFFER_SIZE];
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
		notFull  = lock.newCondition();
	}
	
	private void dequeue() {
		final ReentrantLock lock = this.lock;
		try {
			lock.lock();
			while(count <= 0) {
				try {
					notEmpty.await();
				} catch (Exception e) {
					YLog.e(e);
				}
			}
			if(takeIndex >= capacity) {
				takeIndex = 0;
			}
			// packetOk becomes true only if unpackHeader returns. The finally frees the slot
			// either way, so a slot whose header cannot be decoded is dropped, and run skips
			// dataProcess for it.
			packetOk = false;
			try {
				unpackHeader();
				packetOk = true;
			} finally {
				++ takeIndex;
				--count;
				notFull.signalAll();
			}
		} catch (Exception e) {
			YLog.e(e);
		} finally {
			lock.unlock();
		}
	}
	
	private void unpackHeader() {
		// Decodes the fixed 50-byte header of the slot that dequeue has already wrapped. The 18
		// bytes at offsets 10–27 go into the reused header array. A non-zero length at 48–49
		// copies that many body bytes, starting at offset 50, into a fresh array.
		fmid = buffers[takeIndex][0] & 0xFF;
		cmd = buffers[takeIndex][1] & 0xFF;
		fmsgid = ByteUtils.readLong(buffers[takeIndex], 2);
		System.arraycopy(buffers[takeIndex], 10, header, 0, 18);
		fclitime = ByteUtils.readLong(buffers[takeIndex], 28);
		fstatus = ByteUtils.readIntAt(buffers[takeIndex], 36);
		fiid = ByteUtils.readIntAt(buffers[takeIndex], 40);
		tiid = ByteUtils.readIntAt(buffers[takeIndex], 44);
		body_len = ByteUtils.readUnsignedShort(buffers[takeIndex], 48);
		if(body_len != 0) {
			content = new byte[body_len];
			System.arraycopy(buffers[takeIndex], 50, content, 0, body_len);
		}
	}
	
	public int enqueue(final byte[] header) {
		final ReentrantLock lock = this.lock;
		int result = 0;
		try {
			lock.lock();
			
			YLog.d("current:"+count+" MAX_QUENUE:"+capacity);
			
			if(count >= capacity) {
				return ResultCodes.QUEUE_FULL;
			}
			if(putIndex >= capacity) {
				putIndex = 0;
			}
			// NetThread hands over full 8192-byte copies, so each enqueue overwrites its whole
			// slot.
			System.arraycopy(header, 0, buffers[putIndex], 0, header.length);
			++ putIndex;
			++count;
			notEmpty.signalAll();
		} catch (Exception e) {
			YLog.e(e);
		} finally {
			lock.unlock();
		}
		return result;
	}
	
	@Override
	public void run() {
		while(true) {
			dequeue();
			// A failed decode leaves packetOk false, so the loop goes straight back to waiting.
			if(!packetOk) {
				continue;
			}
			YLog.protocolLog("before " +
					"dataprocess mid:"+fmid+" cmd:"+cmd + " fiid:" + fiid + 
					" tiid:"+ tiid + " msgId:"+fmsgid+" timestamp:"+fclitime+ 
					" status:" + fstatus+" bodyLen:"+ body_len);
			try {
				process.dataProcess(fmid, cmd, fiid, tiid, fmsgid, header, fclitime, fstatus, body_len, content);
			} catch (Exception e) {
				YLog.e(e);
			}
			YLog.protocolLog("after dataprocess mid:"+fmid+" cmd:"+cmd);
		}
	}
	
	public TaskProcess getProcess() {
		return process;
	}
}
