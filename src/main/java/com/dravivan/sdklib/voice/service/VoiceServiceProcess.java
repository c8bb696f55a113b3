/*
 * Handles each room event routed by VoiceProcess: it parses the JSON payload into a bean and hands
 * it to dispatchRoomPush under that event's notify id. dispatchRoomPush looks up the callback
 * Vector for the id in the shared VoiceServiceShare notifier map and notifies the UI if one
 * exists, otherwise it sends an app-local broadcast carrying the id and the bean. Notice pushes
 * are also stored through the room manager before dispatch, and a user exit is reported only when
 * it comes from another user.
 */
package com.dravivan.sdklib.voice.service;

import android.content.Intent;

import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.live.json.LiveJsonParser;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.yueyunsdk.voice.constant.VoiceDefine;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;

import java.util.Vector;

/**
 * 
 * @ClassName: VoiceServiceProcess
 * @Description: 处理model
 * 
 */
final class VoiceServiceProcess extends BaseServiceProcess implements
		VoiceDefine, VoiceMessageHandler {

	/**
	 * Volatile for the double-checked locking in getInstance.
	 */
	private static volatile VoiceServiceProcess instance = null;

	private VoiceServiceProcess() {
	}

	static VoiceServiceProcess getInstance() {
		if (instance == null) {
			synchronized (VoiceServiceProcess.class) {
				if (instance == null) {
					instance = new VoiceServiceProcess();
				}
			}
		}
		return instance;
	}

	@Override
	public int getServiceId() {
		// Must match VoiceService's id of 39.
		return 39;
	}

	@Override
	public VoiceServiceShare getServiceShare() {
		// Same share object VoiceService registers callbacks into, so lookups here see those
		// registrations.
		return VoiceServiceShare.getInstance();
	}

	@Override
	protected void syncModuleData() {
		// Only logs; no module data is synchronised here.
		YLog.d("VoiceServiceProcess syncModuleData()");
	}

	@Override
	public void onMessageIgnored(RspParam param) {
	}

	@Override
	public void onStatusChanged() {

	}

	/**
	 * 
	* @Title: dispatchRoomPush 
	* @Description: 分发房间push，无注册回调时发送广播
	* @param property	内容
	* @param notifyId	notifyId
	* @return void    
	* @throws
	 */
	private void dispatchRoomPush(LiveRoomUserBean property, int notifyId){
		YLog.d("VOICEPUSH", "sendFailoverRoomPush");
		 // Only whether an entry exists decides the branch: an empty but non-null Vector still
		 // goes to notifyUI and no broadcast is sent.
		 Vector callbacks =  (Vector)  getServiceShare().getNotifiers().get(notifyId);
		 if(callbacks != null){
			 // When no entry exists, the broadcast below is restricted to this app's package and
			 // carries notify_id and notify_bean extras.
			 notifyUI(notifyId, property); 
		 }else{
			 //在此发送广播给applicaton 接受
			 YueyunClient.getAppContext().sendBroadcast(new Intent("action.td.room.push")
			 .setPackage(YueyunClient.getAppContext().getPackageName())
			 .putExtra("notify_id", notifyId)
			 .putExtra("notify_bean", property));
		 }
	}

	@Override
	public void onRoomChanged(RspParam param) {
		// The parsed bean is passed on as is; no null check is made before dispatch.
		LiveRoomUserBean property = LiveJsonParser.parseRoomUser(param.getParam());
		//通知到界面
		dispatchRoomPush(property, 654311433);
	}

	@Override
	public void onRoomDismissed(RspParam param) {
		LiveRoomUserBean property = LiveJsonParser.parseRoomUser( param.getParam());
		dispatchRoomPush(property, 654311432);
	}

	@Override
	public void onInviteCompere(RspParam param) {
		LiveRoomUserBean property = LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311439);
	}

	@Override
	public void onUserChanged(RspParam param) {
		LiveRoomUserBean property = LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311427);
	}

	@Override
	public void onRoomPicChanged(RspParam param) {
		LiveRoomUserBean property = LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311438);
	}

	@Override
	public void onInviteSpokenmanChanged(RspParam param) {
		LiveRoomUserBean property = LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311440);
	}

	@Override
	public void onUserJoined(RspParam param) {
		LiveRoomUserBean property =  LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311426);
	}

	@Override
	public void onUserExited(RspParam param) {
		// Example: if the exit message's fiid equals the client's own id, nothing is dispatched,
		// so the leaving user gets no exit push about themself.
		if(param.getFiid() != YueyunClient.getSelfId()){
			LiveRoomUserBean property =  LiveJsonParser.parseRoomUser(param.getParam());
			dispatchRoomPush(property, 654311428);
		}
	}

	@Override
	public void onNoticePushed(RspParam param) {
		LiveNotifyBean property =  LiveJsonParser.parseNotifyBean(param.getParam());
		// Stored before dispatch so listeners woken below can read the new notice from the store.
		VoiceFacade.getRoomManager().insert(property);
		// Passes a null bean, so callbacks and broadcast receivers for 654311442 get only the id.
		dispatchRoomPush(null, 654311442);
	}

	@Override
	public void onUserHandUp(RspParam param) {
		LiveRoomUserBean property =  LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311430);
	}

	@Override
	public void onRoomFinished(RspParam param) {
		LiveRoomUserBean property =  LiveJsonParser.parseRoomUser(param.getParam());
		dispatchRoomPush(property, 654311437);
	}

	@Override
	public void onInviteJoinRoom(RspParam param) {
		LiveRoomUserBean property =  LiveJsonParser.parseRoomUser(param.getParam());
		// Reached for cid 1 via VoiceProcess.
		dispatchRoomPush(property, 654311425);		
	}
}
