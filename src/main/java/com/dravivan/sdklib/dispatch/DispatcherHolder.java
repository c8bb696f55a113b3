/*
 * Holds one MessageDispatcher, created when this class loads, and hands it out as the public
 * Dispatcher or the package-private PacketSink.
 */
package com.dravivan.sdklib.dispatch;

/**
 * 
 * desc: 持有Dispatcher的Holder类
 * 
 */
public final class DispatcherHolder {
	
	/**
	 * 进行饿汉式单例加载Dispatcher
	 */
	private static final MessageDispatcher INSTANCE = new MessageDispatcher();
	
	private DispatcherHolder() {
		
	}
	
	public static Dispatcher getInstance() {
		return INSTANCE;
	}

	/*
	 * 供内部使用,防止外部包调用
	 */
	static PacketSink getSink() {
		return INSTANCE;
	}
}
