/*
 * Runs a thread that takes selection keys of ready socket channels from a bounded ring queue and
 * cuts each channel's bytes into length-prefixed frames. enqueue and dequeue share keys, count,
 * writeIndex and readIndex under one ReentrantLock, and the notEmpty and notFull conditions wake
 * the other side. run loops forever, calling dequeue and then readFromChannel. dequeue loads the
 * taken key's saved frame state through switchTo, and readFromChannel then appends that channel's
 * bytes and removes complete frames.
 */
package net.calnovan.codec;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/*
 * 从就绪的通道中读取消息帧的线程，
 * 待读取的 SelectionKey 保存在环形队列中。
 */
public class MessageReader extends Thread {

	/**
	 * Sizes both the staging ByteBuffer and each channel's byte array; a longer frame is dropped.
	 */
	private static final int MAX_BUFFER_SIZE = 8200;

	private final int capacity = 4096;

	/**
	 * Keys queued but not yet taken; changed only while lock is held.
	 */
	private int count = 0;

	private int writeIndex = 0;

	private int readIndex = 0;

	private ReentrantLock lock = null;

	private Condition notEmpty = null;

	private Condition notFull = null;

	private SelectionKey[] keys = new SelectionKey[capacity];

	/**
	 * Set only by switchTo; its frame state lives in buffer, bufferedBytes, messageLength and
	 * frameLength.
	 */
	private SelectionKey currentKey = null;

	private int bytesRead = 0;

	private byte[] buffer = new byte[MAX_BUFFER_SIZE];

	private ByteBuffer byteBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);

	// 当前消息的包体长度
	private int messageLength = 0;

	// 当前消息的整帧长度（包体长度+帧头长度）
	private int frameLength = 0;

	// 消息读缓冲中已有网络上读取的字节的个数
	private int bufferedBytes = 0;

	// The partly read frames of the other channels: {buffer, bufferedBytes, messageLength, frameLength}.
	private final Map<SelectionKey, Object[]> partialFrames = new HashMap<>();

	MessageReader() {
		super();
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
		notFull = lock.newCondition();

	}

	/**
	 * Waits when the queue is full, stores the key at writeIndex, wrapping it to 0 at capacity,
	 * and wakes dequeue.
	 */
	public void enqueue(SelectionKey key) {
		ReentrantLock lk = lock;
		try {
			lk.lock();
			if (count >= capacity) {
				notFull.await();
			}
			if (writeIndex >= capacity) {
				writeIndex = 0;
			}
			keys[writeIndex] = key;
			writeIndex++;
			count++;
			notEmpty.signal();
		} catch (Exception ex) {

			System.out.println(ex);

		} finally {
			lk.unlock();
		}
	}

	public void readFromChannel() {
		SocketChannel channel = (SocketChannel) currentKey.channel();
		try {
			((Buffer) byteBuffer).position(0);
			// Caps the read to the free space: with 200 bytes buffered, at most 8000 bytes are
			// read.
			try{
				((Buffer) byteBuffer).limit(MAX_BUFFER_SIZE - bufferedBytes);
			}catch(Exception e){
				System.out.println("READ LEN ["+bufferedBytes+"]");
				bufferedBytes = 0;
				return;
			}
			bytesRead = channel.read(byteBuffer);
			if (bytesRead > 0) {
				((Buffer) byteBuffer).flip();
				byteBuffer.get(buffer, bufferedBytes, bytesRead);
				bufferedBytes += bytesRead;
				// 若尚未开始读取新的消息
				if (messageLength == 0) {
					// 有可能当前的数据不够用于获取消息长度
					messageLength = ByteUtils.readShortMasked(buffer, 1);
					// The frame is the body plus 3 header bytes, so a body length of 100 gives a
					// frame of 103.
					frameLength = messageLength + 3;
				}
				if (frameLength > MAX_BUFFER_SIZE) {
					// 消息包体长度超过当前定义的消息最大长度，相当于无法解
					// 析，则清空进行记录
					System.out.println("MSG TOO LEN ["+messageLength+"]");
					bufferedBytes = 0;
					messageLength = 0;
					frameLength = 0;
					return;
				} else if (frameLength <= bufferedBytes){
					// Each pass cuts one frame and shifts the rest forward: with 250 bytes and a
					// 103-byte frame, 147 bytes move to the front.
					do{
						byte[] msg = new byte[frameLength];
						System.arraycopy(buffer, 0, msg, 0, frameLength);
						messageLength = 0;
						bufferedBytes -= frameLength;
						if (bufferedBytes > 0) {
							//当前的消息buffer中还有数据,把剩余数据copy到缓冲区开头
							System.arraycopy(buffer, frameLength, buffer, 0, bufferedBytes);
							//剩余数据不足8字节，退出，等待再次收到数据
							if (bufferedBytes < 8) {
								// messageLength is already 0, so the next read parses the length
								// again from the shifted bytes.
								frameLength = 0;
								return;
							} else {
								messageLength = ByteUtils.readShortMasked(buffer, 1);
								frameLength = messageLength + 3;
							}
						} else {
							//当前的消息buffer中已无数据
							bufferedBytes = 0;
							frameLength = 0;
							return;
						}
					}while(frameLength <= bufferedBytes);
				} else {
					// The frame is incomplete, so its state is kept for this channel's next read.
					return;
				}

			} else if (bytesRead < 0) {
				System.out.println("SESSION CLOSE!!!!!");
				// Cancelling the key makes switchTo skip saving this channel's state.
				currentKey.cancel();
				channel.close();
			}
		} catch (IOException ex) {
			System.out.println(ex);
			currentKey.cancel();
			try {
				channel.close();
			} catch (IOException e) {
				System.out.println(e);
			}
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	@Override
	public void run() {
		while(true){
			try {
				dequeue();
				readFromChannel();
			}catch (Exception ex) {
				System.out.println("REAME READ MSG EXCEPTION "+ex);
			}
		}
	}

	/**
	 * Each channel keeps its own partly read frame, so channels read in turn never mix bytes.
	 */
	private void switchTo(SelectionKey key) {
		if (key == currentKey) {
			return;
		}
		if (currentKey != null && currentKey.isValid()) {
			partialFrames.put(currentKey, new Object[]{buffer, bufferedBytes, messageLength, frameLength});
		}
		Object[] partial = partialFrames.remove(key);
		// A channel seen for the first time gets a fresh buffer and zeroed lengths.
		buffer = partial == null ? new byte[MAX_BUFFER_SIZE] : (byte[]) partial[0];
		bufferedBytes = partial == null ? 0 : (Integer) partial[1];
		messageLength = partial == null ? 0 : (Integer) partial[2];
		frameLength = partial == null ? 0 : (Integer) partial[3];
		currentKey = key;
	}

	public void dequeue() {
		ReentrantLock lk = lock;
		try {
			lk.lock();
			while (count <= 0){
				try {
					notEmpty.await();
				}catch (Exception ex){

				}
			}
			if (readIndex >= capacity) {
				readIndex = 0;
			}
			// switchTo runs while the lock is held.
			switchTo(keys[readIndex++]);
			count--;
			notFull.signal();

		} catch (Exception ex) {
			System.out.println(ex);
		} finally {
			lk.unlock();
		}
	}
}
