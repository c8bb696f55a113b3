package com.dravivan.sdklib.facade;

import com.dravivan.sdklib.dispatch.Dispatcher;
import com.dravivan.sdklib.dispatch.DispatcherHolder;
import com.dravivan.sdklib.dispatch.NetManager;
import com.dravivan.sdklib.notify.NotifyThreadManager;

/**
 * 
 * desc: SDK对外提供的对象
 * 
 */
public final class Sdk {
	
	/** 网络模块底层读写接口 , 供开发者调用  */
	public static final NetManager network = NetManager.getInstance();
	/** 包分发接口, 供开发者调用  */
	public static final Dispatcher dispatcher = DispatcherHolder.getInstance();
	/** 服务对象 */
	public static final NotifyThreadManager service = NotifyThreadManager.getInstance();
	
}
