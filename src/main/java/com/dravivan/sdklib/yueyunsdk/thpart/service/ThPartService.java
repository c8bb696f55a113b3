/*
 * Singleton service that wraps third-party payloads with P2pCodec and passes them to thirdSend
 * with a leading code: 1 for sendP2p, 2 for sendP2e and 4 for sendP2pWithOffline. Each send
 * returns the long seq from thirdSend. ThPartBaseService's onReqSend then turns that seq into an
 * error callback or a stored callback.
 */
package com.dravivan.sdklib.yueyunsdk.thpart.service;

import com.dravivan.sdklib.p2p.codec.P2pCodec;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.thpart.IThPartService;
import com.dravivan.sdklib.yueyunsdk.thpart.constant.ThPartDefine;

public class ThPartService extends BaseService implements IThPartService,
		ThPartDefine {
	protected int thPartServiceId;

	private static volatile ThPartService instance = null;
	
	protected ThPartService(){
	}
	
	public static ThPartService getInstance() {
		if(instance ==null){
			synchronized(ThPartService.class){
				if(instance == null){
					instance = new ThPartService();
				}
			}
		}
		return instance;
	}

	@Override
	public long sendP2e(String type,String param,int thirdMid,int thirdCid) {
		return thirdSend(2, thirdMid, thirdCid, P2pCodec.buildE2pRequest(type, param), null);
	}

	/**
	 * 第三方数据通过P2P通道发送P2P消息
	 */
	@Override
	public long sendP2p(int toId,int p2pId,String type,String param,int thirdMid,int thirdCid) {
		return thirdSend(1, thirdMid, thirdCid, P2pCodec.buildP2pRequest(toId, p2pId, type, param), null);
	}

	@Override
	public long sendP2pWithOffline(int toId, int p2pId, String type,
			String param,int thirdMid,int thirdCid) {
		// Builds the same request as sendP2p; only the leading code 4 tells the two apart.
		return thirdSend(4, thirdMid, thirdCid, P2pCodec.buildP2pRequest(
				toId, p2pId, type, param), null);
	}
	
	@Override
	public int getServiceId() {
		// The same id that ThPartServiceProcess reports.
		return 112;
	}

	@Override
	public ThPartServiceShare getServiceShare() {
		return ThPartServiceShare.getInstance();
	}
}
