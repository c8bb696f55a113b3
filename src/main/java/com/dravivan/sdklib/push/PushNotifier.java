package com.dravivan.sdklib.push;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

/**
 * Push notifier of user information.
 * 
 */
public interface PushNotifier {
	/**
	 * Called with the raw push response; implementations read its param.
	 */
	public void onPush(RspParam para);
}
