package com.dravivan.sdklib.dispatch;

import com.dravivan.sdklib.callback.IdleListener;
import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;

/**
 * 
 * desc: 包分发接口
 * 
 */
public interface Dispatcher {
	
	/*
	 * 注册MID号，注册这个MID对应的实现
	 * @param mid [IN] 模块ID号
	 * @param process [IN] MID对应实现
	 * @return 错误代码 参照 ResultCodes
	 */
	int registerMid(int mid, TaskProcess process) throws Exception;
	
	/**
	 * 发送通知给消息队列
	 * @param fmid
	 * @param status
	 */
	int postLoginStatus(int fmid, int status) ;
	
	/**
	 * 清空消息队列
	 */
	void clearLoginQueue();
	
	void setIdleListener(IdleListener listener);

	/**
	 * 停止分发: 丢弃尚未通知的登录状态
	 */
	void stop();
}
