package com.dravivan.sdklib.push;

import com.dravivan.sdklib.yueyunsdk.push.IPushService;

/**
 * The simpler to get PushService instance.
 * 
 */
public class PushServiceProvider {

	/**
	 * Always the single PushServiceImpl instance, created on first call.
	 */
	public static IPushService getPushService() {
		final IPushService service = PushServiceImpl.getInstance();

		return service;
	}
}
