/*
 * Routes each incoming voice-room message to the matching VoiceMessageHandler method, chosen by
 * its cid. taskProcess reads the sharedRspParam field inherited from BaseProcess, calls ack first
 * and then exactly one event method, so a recognised message is always acknowledged before it is
 * handled. A single lazily created instance exists.
 */
package com.dravivan.sdklib.voice.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;

/**
 * 
* @ClassName: VoiceProcess 
* @Description: 语音房间消息分发
*
 */
public class VoiceProcess extends BaseProcess{

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built object.
	 */
	private static volatile VoiceProcess instance = null;	
	
	/**
	 * Bound once at construction to the VoiceServiceProcess singleton, the same object
	 * getServiceProcess returns.
	 */
	private final VoiceMessageHandler handler = VoiceServiceProcess.getInstance();
	
	private VoiceProcess(){
		
	}
	
	public static VoiceProcess getInstance(){
		if(instance == null){
			synchronized (VoiceProcess.class) {
				if(instance == null){
					instance = new VoiceProcess();
				}
			}
		}
		return instance;
	}
	
	@Override
	protected BaseServiceProcess getServiceProcess() {
		return VoiceServiceProcess.getInstance();
	}

	@Override
	protected void taskProcess() {
		
		// Example: a message with cid 9 is acknowledged, then passed to onRoomChanged, which
		// dispatches it under notify id 654311433.
		switch (sharedRspParam.getCid()) {
		case 9:
			handler.ack(sharedRspParam);
			handler.onRoomChanged(sharedRspParam);
			break;
		case 8:
			handler.ack(sharedRspParam);
			handler.onRoomDismissed(sharedRspParam);
			break;
		case 5:
			handler.ack(sharedRspParam);
			handler.onMessageIgnored(sharedRspParam);
			break;
		case 15:
			handler.ack(sharedRspParam);
			handler.onInviteCompere(sharedRspParam);
			break;
		case 3:
			handler.ack(sharedRspParam);
			handler.onUserChanged(sharedRspParam);
			break;
		case 14:
			handler.ack(sharedRspParam);
			handler.onRoomPicChanged(sharedRspParam);
			break;
		case 16:
			handler.ack(sharedRspParam);
			handler.onInviteSpokenmanChanged(sharedRspParam);
			break;
		case 1:
			handler.ack(sharedRspParam);
			handler.onInviteJoinRoom(sharedRspParam);
			break;
		case 2:
			handler.ack(sharedRspParam);
			handler.onUserJoined(sharedRspParam);
			break;
		case 4:
			handler.ack(sharedRspParam);
			handler.onUserExited(sharedRspParam);
			break;
		case 18:
			handler.ack(sharedRspParam);
			handler.onNoticePushed(sharedRspParam);
			break;
		case 6:
			handler.ack(sharedRspParam);
			handler.onUserHandUp(sharedRspParam);
			break;
		case 13:
			handler.ack(sharedRspParam);
			handler.onRoomFinished(sharedRspParam);
			break;
		// Any other cid is neither acknowledged nor handled.
		default:
			break;
		}
	}

}
