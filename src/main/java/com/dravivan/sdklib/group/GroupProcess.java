/*
 * Routes each group response or push from the server to the matching GroupServiceProcess handler,
 * chosen by the cid of the sharedRspParam that BaseProcess provides. GroupProcess is a lazily
 * created singleton. It keeps a GroupServiceProcess instance in a field for dispatch, and
 * getServiceProcess fetches one again from getInstance. For push cids 3, 6 and 46 to 49 it also
 * calls ack on the same parameter. Every other listed cid is only handed to a handler, and cids
 * not listed are ignored.
 */
package com.dravivan.sdklib.group;

import android.text.TextUtils;

import com.dravivan.sdklib.group.json.GroupInfoChangeParser;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;
import com.dravivan.sdklib.yueyunsdk.common.service.BaseServiceProcess;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupInfoChange;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class GroupProcess extends BaseProcess {
	/**
	 * Volatile, so the double-checked locking in getInstance never hands a second thread a
	 * reference to a half-built object.
	 */
	private static volatile GroupProcess instance;

	/**
	 * Taken once when the singleton is built; taskProcess dispatches through this field rather
	 * than through getServiceProcess.
	 */
	private GroupServiceProcess serviceProcess = GroupServiceProcess
			.getInstance();
	private static final String TAG = "b";

	private GroupProcess() {
	}

	public static GroupProcess getInstance() {
		if (null == instance) {
			synchronized (GroupProcess.class) {
				if (null == instance) {
					instance = new GroupProcess();
				}
			}
		}
		return instance;
	}

	@Override
	protected BaseServiceProcess getServiceProcess() {
		return GroupServiceProcess.getInstance();
	}

	@Override
	protected void taskProcess() {
		// The numbers are the same command values GroupService passes to commonSend. For example,
		// a reply with cid 15 reaches handleGetGroupMembers, and 15 is what GroupService sends
		// when it asks for a group's members.
		switch (sharedRspParam.getCid()) {
			case 1: {
				serviceProcess.onCreateGroupResult(sharedRspParam);
				break;
			}
			case 2: {
				serviceProcess.onInviteResult(sharedRspParam);
				break;
			}
			case 3: {
				serviceProcess.onMemberPush(sharedRspParam);
				// The ack comes after the handler, so it is sent only if onMemberPush returns
				// normally.
				serviceProcess.ack(sharedRspParam);
				break;
			}
			case 4: {
				serviceProcess.onQuitGroupResult(sharedRspParam);
				break;
			}
			case 5: {
				serviceProcess.onDismissGroupResult(sharedRspParam);
				break;
			}
			case 6: {
				// An empty body returns before parsing and before ack, so such a push is never
				// acknowledged here.
				if (TextUtils.isEmpty(sharedRspParam.getParam())) {
					YLog.d("CID_BROADCAST_GROUP_INFO_CHANGE 消息体为空");
					return;
				}
				GroupInfoChange groupInfoChange = GroupInfoChangeParser
						.parseGroupInfoChange(sharedRspParam);
				serviceProcess.onGroupInfoChanged(groupInfoChange);
				serviceProcess.ack(sharedRspParam);
				break;
			}
			case 7: {
				// Same handler as cid 3, but with no ack.
				serviceProcess.onMemberPush(sharedRspParam);
				break;
			}
			case 8: {
				serviceProcess.onKickResult(sharedRspParam);
				break;
			}
			case 9: {
				serviceProcess.onGetGroupListResult(sharedRspParam);
				break;
			}
			case 10: {
				serviceProcess.onModifyGroupResult(sharedRspParam);
				break;
			}
			case 11: {
				serviceProcess.onGetGroupInfoResult(sharedRspParam);
				break;
			}
			case 15: {
				serviceProcess.handleGetGroupMembers(sharedRspParam);
				break;
			}
			case 35: {
				serviceProcess.onPubAfficheResult(sharedRspParam);
				break;
			}
			case 36: {
				serviceProcess.onSetLogoOrPosterResult(sharedRspParam);
				break;
			}
			case 37: {
				serviceProcess.onSearchGroupResult(sharedRspParam);
				break;
			}
			case 38: {
				serviceProcess.onShutUpResult(sharedRspParam);
				break;
			}
			case 39: {
				serviceProcess.onSetPayResult(sharedRspParam);
				break;
			}
			case 40: {
				serviceProcess.onGroupPayResult(sharedRspParam);
				break;
			}
			case 41: {
				serviceProcess.onRecommendGroupResult(sharedRspParam);
				break;
			}
			case 43: {
				serviceProcess.onTransferOwnerResult(sharedRspParam);
				break;
			}
			case 44: {
				serviceProcess.onSetAdminResult(sharedRspParam);
				break;
			}
			case 45: {
				serviceProcess.onHelperListResult(sharedRspParam);
				break;
			}
			case 46: {
				// For cids 46 to 49 the ack is sent before the handler runs, so the push is
				// acknowledged even if the handler throws.
				serviceProcess.ack(sharedRspParam);
				serviceProcess.onRolesChangedPush(sharedRspParam);
				break;
			}
			case 47: {
				serviceProcess.ack(sharedRspParam);
				serviceProcess.onNickMessagePush(sharedRspParam);
				break;
			}
			case 48: {
				serviceProcess.ack(sharedRspParam);
				serviceProcess.onRewardOwnerPush(sharedRspParam);
				break;
			}
			case 49: {
				serviceProcess.ack(sharedRspParam);
				serviceProcess.onBlankMessagePush(sharedRspParam);
				break;
			}
			default:
				break;
		}
	}
}
