package com.dravivan.sdklib.yueyunsdk.thpart.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceShare;

/**
 * Share of the third-party pass-through: the callbacks and parameters of its requests, shared by
 * the service and its process.
 */
final class ThPartServiceShare extends BaseServiceShare {

	/**
	 * Volatile, so that the double-checked lock in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile ThPartServiceShare instance;

	public static ThPartServiceShare getInstance() {
		// This first check skips the lock once the share exists; the second check, under the lock,
		// keeps two threads from both creating it.
		if (instance == null) {
			synchronized (ThPartServiceShare.class) {
				if (instance == null) {
					instance = new ThPartServiceShare();
				}
			}
		}
		return instance;
	}

	private ThPartServiceShare() {
	}
}
