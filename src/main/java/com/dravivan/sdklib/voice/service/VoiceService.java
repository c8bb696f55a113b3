/*
 * Implements the public voice service API as a singleton with service id 39. Each register and
 * unregister method pairs a callback with one fixed notify id on the notifier registry reached
 * through YueyunClient.getVoiceService(), and uses the same id for both directions. Apart from the
 * kicked id, these are the ids VoiceServiceProcess passes to dispatchRoomPush, so registering a
 * callback here decides whether an event goes to the UI callback or to the broadcast fallback.
 */
package com.dravivan.sdklib.voice.service;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseService;
import com.dravivan.sdklib.yueyunsdk.voice.IVoiceService;
import com.dravivan.sdklib.yueyunsdk.voice.constant.VoiceDefine;

/**
 * Package-private; outside code reaches it only as IVoiceService via VoiceFacade.getVoiceService.
 */
final class VoiceService extends BaseService implements IVoiceService,VoiceDefine{

	private VoiceService() {
		super();
	}

	/**
	 * Volatile for the double-checked locking in getInstance.
	 */
	private static volatile VoiceService instance = null;
	
	public static IVoiceService getInstance(){
		if(instance == null){
			synchronized (VoiceService.class) {
				if(instance == null){
					instance = new VoiceService();
				}
			}
		}
		return instance;
	}
	
	
	@Override
	public int getServiceId() {
		// Must equal the id VoiceServiceProcess returns so both sides belong to the same service.
		return  39;
	}

	@Override
	public VoiceServiceShare getServiceShare() {
		// Shares the VoiceServiceShare singleton with VoiceServiceProcess, whose notifier map
		// dispatchRoomPush reads.
		return VoiceServiceShare.getInstance();
	}

	@Override
	public void registRoomDismissPush(INotifyCallBack notifyCallBack) {
		// Id matches the one onRoomDismissed dispatches with; unRegistRoomDismissPush must use the
		// same value.
		YueyunClient.getVoiceService().registNotifier(654311432,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomDismissPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311432,
				notifyCallBack);
	}

	@Override
	public void registRoomChangePush(INotifyCallBack notifyCallBack) {
		// Id used by onRoomChanged, which handles cid 9.
		YueyunClient.getVoiceService().registNotifier(654311433,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomChangePush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311433,
				notifyCallBack);
	}
	
	@Override
	public void registRoomPicChangePush(INotifyCallBack notifyCallBack) {
		// Id used by onRoomPicChanged for cid 14.
		YueyunClient.getVoiceService().registNotifier(654311438,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomPicChangePush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311438,
				notifyCallBack);
	}
	
	@Override
	public void registRoomInviteComperePush(INotifyCallBack notifyCallBack) {
		// Id used by onInviteCompere for cid 15.
		YueyunClient.getVoiceService().registNotifier(654311439,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomInviteComperePush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311439,
				notifyCallBack);
	}
	
	@Override
	public void registRoomInviteSpokenmanPush(INotifyCallBack notifyCallBack) {
		// Id used by onInviteSpokenmanChanged for cid 16.
		YueyunClient.getVoiceService().registNotifier(654311440,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomInviteSpokenmanPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311440,
				notifyCallBack);
	}
	
	@Override
	public void registRoomUserChangePush(INotifyCallBack notifyCallBack) {
		// Id used by onUserChanged for cid 3.
		YueyunClient.getVoiceService().registNotifier(654311427,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomUserChangePush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311427,
				notifyCallBack);
	}
	@Override
	public void registRoomUserJoinPush(INotifyCallBack notifyCallBack) {
		// Id used by onUserJoined for cid 2.
		YueyunClient.getVoiceService().registNotifier(654311426,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomUserJoinPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311426,
				notifyCallBack);
	}
	
	@Override
	public void registRoomUserExitPush(INotifyCallBack notifyCallBack) {
		// Id used by onUserExited, which only dispatches when another user leaves.
		YueyunClient.getVoiceService().registNotifier(654311428,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomUserExitPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311428,
				notifyCallBack);
	}
	
	@Override
	public void registNoticePush(INotifyCallBack notifyCallBack) {
		// Callbacks for this id receive a null bean; the notice itself is first stored through the
		// room manager.
		YueyunClient.getVoiceService().registNotifier(654311442,
				notifyCallBack);
	}

	@Override
	public void unRegistNoticePush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311442,
				notifyCallBack);
	}
	
	@Override
	public void registRoomUserHandUpPush(INotifyCallBack notifyCallBack) {
		// Id used by onUserHandUp for cid 6.
		YueyunClient.getVoiceService().registNotifier(654311430,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomUserHandUpPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311430,
				notifyCallBack);
	}
	
	@Override
	public void registRoomUserKickedPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().registNotifier(654311429,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomUserKickedPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311429,
				notifyCallBack);
	}
	
	@Override
	public void registRoomFinishPush(INotifyCallBack notifyCallBack) {
		// Id used by onRoomFinished for cid 13.
		YueyunClient.getVoiceService().registNotifier(654311437,
				notifyCallBack);
	}

	@Override
	public void unRegistRoomFinishPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311437,
				notifyCallBack);
	}
	
	@Override
	public void registInviteJoinRoomPush(INotifyCallBack notifyCallBack) {
		// Id used by onInviteJoinRoom for cid 1.
		YueyunClient.getVoiceService().registNotifier(654311425,
				notifyCallBack);
	}

	@Override
	public void unRegistInviteJoinRoomPush(INotifyCallBack notifyCallBack) {
		YueyunClient.getVoiceService().unRegistNotifier(654311425,
				notifyCallBack);
	}
}
