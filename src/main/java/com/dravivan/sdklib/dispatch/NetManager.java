/*
 * Singleton front end that starts one NetThread when the class loads. Packets go into that
 * thread's 256-slot queue, and sendPacket blocks while the queue is full. Status posts go directly
 * to the dispatcher through NetThread.postStatus.
 */
package com.dravivan.sdklib.dispatch;

/**
 * 
 * desc: 调用该类的接口，可以把包封装后放入网络线程的队列
 * 
 */
public final class NetManager {
	
	private static final NetManager INSTANCE = new NetManager();
	
	private NetThread netThread = null;
	
	private NetManager() {
		netThread = new NetThread();
		netThread.setName("NET_THREAD");
		netThread.start();
	}
	
	public static NetManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 把包放入网络线程的队列
	 */
	public void sendPacket(
			int fmid,
			int cmd,
			long fmsg,
			byte[] info,//18字节
			long clitime,
			int serverfiid,
			int tiid,
			int status,
			byte[] pbuffer,
			int plength) {
		netThread.enqueuePacket(fmid, cmd, fmsg, info, clitime, serverfiid, tiid, status, pbuffer, plength);
	}

	/**
	 * 
	 * @param status [IN] 网络状态类型
	 */
	public void postStatus(int status) {
		netThread.postStatus(status);
	}
}
