/*
 * Singleton process that acts on third-party packets. Pushes go to ThPartServiceProcess handlers.
 * Answers are matched to the RequestParam stored under their msg id and forwarded through
 * Sdk.network.sendPacket with that request's third-party type and subtype.
 */
package com.dravivan.sdklib.yueyunsdk.thpart.service;

import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;

public class ThPartProcess extends BaseProcess {
	private static volatile ThPartProcess instance = null;
	
	private ThPartProcess() {
	}
	
	/**
	 * The volatile field lets the double-checked lock hand out one fully built instance across
	 * threads.
	 */
	public static ThPartProcess getInstance() {
		if(instance ==null){
			synchronized(ThPartProcess.class){
				if(instance == null){
					instance = new ThPartProcess();
				}
			}
		}
		return instance;
	}
	
	@Override
	protected void taskProcess() {
		// A push (errcode -1) from another user has no request of its own: its handler takes it.
		if (!isRsp()) {
			// A cid 4 push goes to the offline handler, which parses it through commonHandle. Any
			// other push cid is forwarded unchanged by handleP2pPush.
			if (sharedRspParam.getCid() == 4) {
				getServiceProcess().handleP2pWithOfflinePush(sharedRspParam);
			} else {
				getServiceProcess().handleP2pPush(sharedRspParam);
			}
			return;
		}
		// An answer finds the RequestParam stored under its msg id.
		RequestParam param=(RequestParam)getServiceProcess().getServiceShare().getParam(sharedRspParam.getMsgId());
		// Expects the stored entry to be a RequestParam with a third-party param. Its type and
		// subtype become the third mid and cid of the forwarded packet.
		sharedRspParam.setThirdMid(param.getThirdParam().getType());
		sharedRspParam.setThirdCid(param.getThirdParam().getSubType());
	//call SDK deliver
		com.dravivan.sdklib.facade.Sdk.network.sendPacket(
				sharedRspParam.getThirdMid(), 
				sharedRspParam.getThirdCid(), 
				sharedRspParam.getMsgId(), 
				sharedRspParam.getMsgIdFullBytes(), 
				sharedRspParam.getTimestamp(), 
				sharedRspParam.getErrcode(), 
				sharedRspParam.getFiid(), 
				sharedRspParam.getTiid(), 
				sharedRspParam.getParam().getBytes(),
				sharedRspParam.getParam().getBytes().length);
	}

	@Override
	protected ThPartServiceProcess getServiceProcess() {
		return ThPartServiceProcess.getInstance();
	}
}
