/*
 * Singleton holding data shared by the voice module: the notifier registry inherited from
 * BaseServiceShare and a fixed pool of five worker threads that runs tasks passed to execute.
 */
package com.dravivan.sdklib.voice.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 
 * @ClassName: VoiceServiceShare
 * @Description: 语音模块共享数据
 * 
 */
final class VoiceServiceShare extends BaseServiceShare {

	private VoiceServiceShare() {
	}

	private static volatile VoiceServiceShare instance = null;
	
	private Set<String> tokens = new HashSet<String>();
	
	private ExecutorService executor = null;
	
	public static VoiceServiceShare getInstance() {
		// Logs on every call, before the null check.
		YLog.d("ROOMPUSH", "getInstance:" + instance);
		if (instance == null) {
			synchronized (VoiceServiceShare.class) {
				if (instance == null) {
					instance = new VoiceServiceShare();
				}
			}
		}
		return instance;
	}
	
	{
		// The instance initializer runs once per construction, so the singleton owns one pool;
		// each thread name ends with the hash code of its first task.
		executor = Executors.newFixedThreadPool(5,
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "ThreadPoolManager_fixedService_"
								+ r.hashCode());
					}
				});
	}

	public void execute(Runnable r) {
		// With five tasks already running, further ones wait in the pool's queue.
		executor.execute(r);
	}
}
