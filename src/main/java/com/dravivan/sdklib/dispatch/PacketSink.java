package com.dravivan.sdklib.dispatch;

/**
 * 
 * desc: 供网络线程使用的包内分发接口
 * 
 */
interface PacketSink {
	/*
	 * 发送网络状态
	 * @param status [IN] 网络连接状态
	 */
	void postStatus(int status);
	/*
	 * 把接收到的包进行分发
	 */
	void dispatchPacket(byte[] header);
	
}
