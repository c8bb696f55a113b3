/*
 * Singleton process that forwards each shared response with cid 1 to the user-info push handler,
 * which applies the update and then acknowledges it; other cids are ignored.
 */
package com.dravivan.sdklib.push;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;

/**
 * Process of push.
 * 
 */
public class PushProcess extends BaseProcess {

	/**
	 * volatile so the double-checked lazy creation in getInstance publishes a fully built object
	 * to other threads.
	 */
	private static volatile PushProcess instance;

	private UserInfoPushHandler pushHandler;

	public static PushProcess getInstance() {
		if (instance == null) {
			synchronized (PushProcess.class) {
				if (instance == null) {
					instance = new PushProcess();
				}
			}
		}

		return instance;
	}

	private PushProcess() {
		pushHandler = UserInfoPushHandler.getInstance();
	}

	@Override
	protected BaseServiceProcess getServiceProcess() {
		return UserInfoPushHandler.getInstance();
	}

	@Override
	protected void taskProcess() {

		if (sharedRspParam.getCid() == 1) {

			pushHandler.onPush(sharedRspParam);
			pushHandler.ack(sharedRspParam);
		}
	}
}
