/*
 * Singleton that acts on third-party messages once they are decoded. Responses on each channel,
 * and plain P2P pushes, are forwarded unchanged through Sdk.network.sendPacket using the message's
 * third mid and cid. E2P pushes and offline P2P pushes instead go through commonHandle, whose
 * RspHandle parses the payload with P2pCodec. Its share is the same ThPartServiceShare singleton
 * that ThPartService returns.
 */
package com.dravivan.sdklib.yueyunsdk.thpart.service;

import com.dravivan.sdklib.p2p.codec.P2pCodec;
import com.dravivan.sdklib.facade.Sdk;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.RspHandle;
import com.dravivan.sdklib.yueyunsdk.thpart.constant.ThPartDefine;

public class ThPartServiceProcess extends BaseServiceProcess implements
		ThPartDefine, IThPartServiceProcess {

	private static volatile ThPartServiceProcess instance;

	private ThPartServiceProcess() {

	}

	public static ThPartServiceProcess getInstance() {
		if (instance == null) {
			synchronized (ThPartServiceProcess.class) {
				if (instance == null) {
					instance = new ThPartServiceProcess();
				}
			}
		}
		return instance;
	}

	@Override
	public ThPartServiceShare getServiceShare() {
		return ThPartServiceShare.getInstance();
	}

	/**
	 * This hook and syncModuleData are both empty, so status changes and module sync do nothing
	 * here.
	 */
	@Override
	public void onStatusChanged() {
	}

	@Override
	protected void syncModuleData() {
	}

	@Override
	public void handleP2eRsp(RspParam param) {
		Sdk.network.sendPacket(param.getThirdMid(), 
				param.getThirdCid(),
				param.getMsgId(),
				param.getMsgIdFullBytes(),
				param.getTimestamp(),
				param.getErrcode(),
				param.getFiid(),
				param.getTiid(),
				param.getParam().getBytes(),
				param.getLen());
	};

	/**
	 * 第三方E2P通道PUSH
	 */
	@Override
	public void handleE2pPush(final RspParam param) {
		// onSuccess hands the parsed E2P object back to commonHandle. The param is final so the
		// anonymous handler can read it.
		commonHandle(param, new RspHandle() {
			@Override
			public Object onSuccess() {
				Object obj=P2pCodec.parseE2pResp(param.getParam());
				return obj;
			}
		});
		
	};
	
	@Override
	public void handleE2pWithOfflinePush(final RspParam param) {
		commonHandle(param, new RspHandle() {
			
			@Override
			public Object onSuccess() {
				Object obj=P2pCodec.parseE2pResp(param.getParam());
				// Acks only after the payload parses, so a parse that throws sends no ack.
				ThPartServiceProcess.this.ack(param);
				return obj;
			}
		});
	}
	
	/**
	 * 第三方P2P通道RSP
	 */
	@Override
	public void handleP2pRsp(RspParam param) {
		Sdk.network.sendPacket(
				param.getThirdMid(), 
				param.getThirdCid(),
				param.getMsgId(),
				param.getMsgIdFullBytes(),
				param.getTimestamp(),
				param.getErrcode(),
				param.getFiid(),
				param.getTiid(),
				param.getParam().getBytes(),
				param.getLen());
	}

	/**
	 * 第三方P2P通道PUSH
	 */
	@Override
	public void handleP2pPush(RspParam param) {
		// Unlike the response handlers, the length here is measured from getParam().getBytes()
		// rather than read from getLen().
		Sdk.network.sendPacket(
				param.getThirdMid(), 
				param.getThirdCid(),
				param.getMsgId(),
				param.getMsgIdFullBytes(),
				param.getTimestamp(),
				param.getErrcode(),
				param.getFiid(),
				param.getTiid(),
				param.getParam().getBytes(),
				param.getParam().getBytes().length);
	}

	/**
	 * 第三方带离线的P2P通道RSP
	 */
	@Override
	public void handleP2pWithOfflineRsp(RspParam param) {
		Sdk.network.sendPacket(
				param.getThirdMid(), 
				param.getThirdCid(),
				param.getMsgId(),
				param.getMsgIdFullBytes(),
				param.getTimestamp(),
				param.getErrcode(),
				param.getFiid(),
				param.getTiid(),
				param.getParam().getBytes(),
				param.getLen());
	}

	/**
	 * 第三方带离线的P2P通道PUSH
	 */
	@Override
	public void handleP2pWithOfflinePush(final RspParam param) {
		// Parsed as P2P rather than E2P, and unlike handleE2pWithOfflinePush, no ack is sent here.
		commonHandle(param, new RspHandle() {
			@Override
			public Object onSuccess() {
				Object obj=P2pCodec.parseP2pResp(param.getParam());
				return obj;
			}
		});
	}

	@Override
	public int getServiceId() {
		return 112;
	}
}
