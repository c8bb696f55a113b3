/*
 * Static accessors that hand out the shared notify-record store and the single voice service, so
 * callers never construct either.
 */
package com.dravivan.sdklib.voice.service;

import com.dravivan.sdklib.live.notify.dao.LiveNotifyDao;
import com.dravivan.sdklib.live.notify.dao.LiveNotifyDaoImpl;
import com.dravivan.sdklib.yueyunsdk.voice.IVoiceService;

/**
 * 
* @ClassName: VoiceFacade 
* @Description: 善于门面模式（Facade Pattern）对外提供接口
*
 */
public class VoiceFacade {

	/**
	 * 获取会议管理器
	 * @return
	 */
	public static LiveNotifyDao getRoomManager(){
		return LiveNotifyDaoImpl.getInstance();
	}
	/**
	 * 获取语音服务
	 * @return
	 */
	public static IVoiceService getVoiceService(){
		// Returns the lazily created VoiceService singleton through its public interface.
		return VoiceService.getInstance();
	}
}
