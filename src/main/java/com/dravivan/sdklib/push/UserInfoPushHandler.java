/*
 * Applies user-info pushes: the param is parsed as XML into an ExtraInfo. A nick update renames
 * the user through the friend service, the cached user and the chat title. A head update removes
 * the stored head image files and flags the user as having a head in the database and in the
 * cache. Each change that finds the user in cache ends with a UI notification carrying that user.
 * Unknown types, empty params and XML the parser rejects are dropped without further action.
 */
package com.dravivan.sdklib.push;

import android.text.TextUtils;

import com.dravivan.sdklib.cache.CacheFacade;
import com.dravivan.sdklib.database.dao.DaoProvider;
import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.extra.model.ExtraInfo;
import com.dravivan.sdklib.extra.parse.ExtraInfoParser;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.push.constant.PushDefine;
import com.dravivan.sdklib.yueyunsdk.utils.DateUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

/**
 * Handle of user information.
 * 
 */
final class UserInfoPushHandler extends BaseServiceProcess implements
		PushDefine, PushNotifier {

	private static volatile UserInfoPushHandler instance;

	public static UserInfoPushHandler getInstance() {
		if (instance == null) {
			synchronized (UserInfoPushHandler.class) {
				if (instance == null) {
					instance = new UserInfoPushHandler();
				}
			}
		}

		return instance;
	}

	@Override
	public int getServiceId() {
		return 100;
	}

	@Override
	public PushServiceShare getServiceShare() {
		return PushServiceShare.getInstance();
	}

	@Override
	public void onPush(RspParam rspParam) {

		String param = rspParam.getParam();
		if (TextUtils.isEmpty(param))
			return;

		ExtraInfo info = ExtraInfoParser.parseExtraInfoXml(param);
		if (info == null)
			return;

		if (info.getType() == ExtraInfo.TYPE_NICK_UPDATE) {
			// update name.
			YLog.d("user nick update push");

			FriendServiceFactory.getFriendService().updateUserNick(
					info.getId(), info.getName());

			// The cache and chat-title steps run only when the user is cached; the friend-service
			// rename above runs regardless.
			UserEntity user = CacheFacade.getUser(info.getId());
			if (user != null) {
				user.setUserName(info.getName());
				
				ImServiceProvider.getImService().updateChatTitle(
						info.getName(), info.getId(), 1);
				
				notifyUI(318768128, user);

			}

		} else if (info.getType() == ExtraInfo.TYPE_HEAD_UPDATE) {
			// update head flag.
			YLog.d("user head update push");

			// The head file id is looked up once and used to delete both the full image and its
			// thumbnail.
			String md5 = YFileHelper.getHeadFileId(info.getId());
			YFileHelper.delFileById(md5);
			YFileHelper.delThumbFileById(md5);

			DaoProvider.getUserBasicInfoDao().updateHasHead(info.getId(), 1);

			UserEntity user = CacheFacade.getUser(info.getId());
			if (user != null) {
				// The signature is replaced with the current time, so it changes on every head
				// push for this user.
				String headSignature = String.valueOf(DateUtil.currentTime());
				YLog.d("update headSignature:" + headSignature);
				user.setHeadSignature(headSignature);
				user.setHeadFlag(1);

				notifyUI(318768384, user);
			} else {
				YLog.e("no cache");
			}
		}
	}

	@Override
	public void onStatusChanged() {
	}

	@Override
	protected void syncModuleData() {
	}

}
