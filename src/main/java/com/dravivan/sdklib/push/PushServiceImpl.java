/*
 * Lazily created singleton push service that reports id 100 and hands out the shared
 * PushServiceShare singleton; PushServiceProvider returns it as an IPushService, and the user-info
 * handler reports the same id and share.
 */
package com.dravivan.sdklib.push;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.push.IPushService;
import com.dravivan.sdklib.yueyunsdk.push.constant.PushDefine;

/**
 * Push service.
 * 
 */
final class PushServiceImpl extends BaseService implements PushDefine,
		IPushService {

	private static volatile PushServiceImpl instance;

	public static PushServiceImpl getInstance() {
		if (instance == null) {
			synchronized (PushServiceImpl.class) {
				if (instance == null) {
					instance = new PushServiceImpl();
				}
			}
		}

		return instance;
	}

	private PushServiceImpl() {
	}

	@Override
	public int getServiceId() {
		return 100;
	}

	@Override
	public PushServiceShare getServiceShare() {
		return PushServiceShare.getInstance();
	}
}
