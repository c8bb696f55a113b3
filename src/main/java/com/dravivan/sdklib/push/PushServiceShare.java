/*
 * Empty lazily created singleton subclass of BaseServiceShare; the push service and the user-info
 * handler both return this one instance, so both refer to the same object.
 */
package com.dravivan.sdklib.push;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;

/**
 * Share of push.
 * 
 */
final class PushServiceShare extends BaseServiceShare {

	private static volatile PushServiceShare instance;

	public static PushServiceShare getInstance() {
		if (instance == null) {
			synchronized (PushServiceShare.class) {
				if (instance == null) {
					instance = new PushServiceShare();
				}
			}
		}

		return instance;
	}

	private PushServiceShare() {
	}
}
