/*
 * Callback contract for decoded room messages: each method takes the RspParam of one event, and
 * the two ack overloads acknowledge a message, one with an extra string.
 */
package com.dravivan.sdklib.voice.service;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

/**
 * 
* @ClassName: VoiceMessageHandler 
* @Description: 视频会议信息处理
*
 */
public interface VoiceMessageHandler {

	public void onRoomChanged(RspParam param);
	
	public void onRoomDismissed(RspParam param);
	
	public void onInviteCompere(RspParam param);
	
	public void onMessageIgnored(RspParam param);
	
	/**
	 * VoiceProcess calls this before the event method for every message id it recognises.
	 */
	void ack(RspParam rspParam);

	void ack(RspParam rspParam, String backParam);
	
	void onUserChanged(RspParam param);
	
	void onRoomPicChanged(RspParam param);
	
	void onInviteSpokenmanChanged(RspParam param);
	
	void onUserJoined(RspParam param);
	
	void onUserExited(RspParam param);
	
	void onNoticePushed(RspParam param);
	
	void onUserHandUp(RspParam param);
	
	void  onRoomFinished(RspParam param);
	
	void onInviteJoinRoom(RspParam param);
}
