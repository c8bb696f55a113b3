/*
 * Decodes an incoming third-party message before the subclass handles it. It loads the shared
 * response fields, parses the payload according to the channel id held in sharedRspParam, and then
 * calls taskProcess. setSharedRspParam has to run first, because the switch reads cid from the
 * state it fills.
 */
package com.dravivan.sdklib.yueyunsdk.thpart.base;

import com.dravivan.sdklib.p2p.codec.P2pCodec;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;

public abstract class ThPartBaseProcess extends BaseProcess {

	@Override
	public void dataProcess(int fhid, int fmid, int ttid, int tmid,
			long sessionId, byte[] msgIdFullBytes, long timestamp,
			int errorCode, int sessionLength, byte[] messageSession) {
		setSharedRspParam(fhid, fmid, ttid, tmid, sessionId, msgIdFullBytes,
				timestamp, errorCode, sessionLength, messageSession);
		
		// Cid 1 and 4 parse a P2P payload only when the message is not a response. Cid 3 and 5
		// always parse E2P, and 5 also acks through the service process. Cid 2 and any other cid
		// parse nothing but still reach taskProcess.
		switch (sharedRspParam.getCid()) {
		case 1:
		{
			if(!isRsp()) {
				P2pCodec.parseP2pParam(sharedRspParam);
			}
		}
			break;
		case 2:
		{
		}
			break;
		case 3:
		{
			P2pCodec.parseE2pParam(sharedRspParam);
		}
			break;
		case 4:
		{
			if(!isRsp()) {
				P2pCodec.parseP2pParam(sharedRspParam);
			}
		}
			break;
		case 5:
		{
			P2pCodec.parseE2pParam(sharedRspParam);
			getServiceProcess().ack(sharedRspParam);
		}
			break;
		}
		
		taskProcess();
	}
}
