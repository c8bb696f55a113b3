/*
 * Base for third-party modules that send requests and deliver results to callbacks, using the
 * subclass's ThPartBaseServiceShare to hold callbacks, params, notifier lists and observers. A
 * send goes through YueyunClient.getThPartService() and yields a seq. onReqSend turns seq -1 or -2
 * into an immediate error callback and a positive seq into a stored callback and param. Notifier
 * maps are keyed by notify id and never hold the same callback twice. Every callback is posted to
 * HandlerUtil's main handler instead of running on the caller's thread.
 */
package com.dravivan.sdklib.yueyunsdk.thpart.base;

import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.StatusObserver;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public abstract class ThPartBaseService {
	protected void callbackUICustom(int funcID, int errCode, INotifyCallBack callBack) {
		callbackUICustom(funcID, errCode, callBack, null);
	}

	/**
	 * Only the -2 branch of the funcId-based onReqSend calls this. A UIData reporting mid 16 and
	 * cid 1 gets the function id built from 18 and 1 instead.
	 */
	private void changeFuncId(UIData uiData) {
		if (uiData.getMid() == 16 && uiData.getCid() == 1) {
			// p2p
			uiData.setFuncId(UIData.createDefaultFuncId(18, 1));
		}
	}

	/**
	 * 继承类实现自己的代理类
	 */
	public abstract ThPartBaseServiceShare getServiceShare();

	public abstract int getThirdMid();

	/**
	 * Returns a shallow copy of the Vector so notifyUI loops over a snapshot. It returns null when
	 * nothing was ever registered for the id.
	 */
	private Vector<INotifyCallBack> getNotifies(int notifyID) {
		Vector<INotifyCallBack> notifies = getServiceShare().getNotifiers().get(
				notifyID);
		if (notifies != null) {
			return (Vector<INotifyCallBack>) notifies.clone();
		}
		return null;
	}

	// 定制化的处理，但未注册回调，返回只判断函数标识ID
	protected void callbackUICustom(int funcID, int errCode,
			INotifyCallBack notifyCallBack, Object ext) {
		if (notifyCallBack == null) {
			return;
		}
		// funcID is passed through as given, unlike callbackUIImmediately, which builds the id
		// from mid and cid.
		final UIData uiData = new UIData(funcID, errCode, ext);
		runOnUIThread(notifyCallBack, uiData);
	}

	// 根据mid cid，但未注册回调，立即返回
	protected void callbackUIImmediately(int cid, int errCode,
			INotifyCallBack callBack) {
		callbackUIImmediately(cid, errCode, callBack, null);
	}

	// 立即返回，根据mid cid，未注册回调，但直接传递数据对象
	protected void callbackUIImmediately(int cid, int errCode,
			INotifyCallBack notifyCallBack, Object ext) {
		// The mid is always this module's getThirdMid(), so callers supply only the cid.
		callbackUIImmediately(getThirdMid(), cid, errCode,
				notifyCallBack, ext);
	}

	private void onReqSend(int cid, long seq, Object param,
			INotifyCallBack callBack) {
		onReqSend(getThirdMid(), cid, seq, param, callBack, null);
	}

	private void onReqSend(int mid, int cid, long seq,
			Object param, INotifyCallBack callBack, Object ext) {
		onReqSend(UIData.createDefaultFuncId(mid,
				cid), seq, param, callBack, ext);
	}

	/**
	 * 清除所有回调。
	 */
	public void clearCallbacks() {
		getServiceShare().clearCallBacks();
	}

	/**
	 * 创建一个请求的对象
	 */
	protected RequestParam createReqParam(int mid, int cid, String body) {
		// Ack type is fixed at 255. A null body becomes an empty byte array of length 0, so data
		// is never null. getBytes() uses the platform default charset.
		RequestParam param = new RequestParam();
		param.setMid(mid);
		param.setCid(cid);
		param.setAckType(255);
		if (null != body) {
			byte[] data = body.getBytes();
			param.setData(data);
			param.setLen(data.length);
		} else {
			byte[] data = "".getBytes();
			param.setData(data);
			param.setLen(data.length);
		}
		return param;
	}

	public void notifyUI(int dataId) {
		notifyUI(dataId, null);
	}

	// 处理定制化错误
	protected void onReqSendCustom(int funcId, int seq,  Object param, INotifyCallBack callBack) {
		// Follows the same seq rules as the private onReqSend. The difference is that the function
		// id is used as given, is not remapped on -2, and error callbacks carry no data.
		if (seq == -1) {
			final UIData uiData = new UIData(funcId, 11000, null);
			runOnUIThread(callBack, uiData);
			return;
		}

		if (seq == -2) {
			final UIData uiData = new UIData(funcId, 11001, null);
			runOnUIThread(callBack, uiData);
			return;
		}

		// Seq 0 falls through silently, so no callback is kept and none fires.
		if (seq >= 1L) { // 请求发送成功
			getServiceShare().putCallback(seq, callBack);
			if (null != param) {
				getServiceShare().putParam(seq, param);
				YLog.d("after putParam: " + param + " funcId:" + funcId);
			}
		}
	}


	public void registConnectObserver(final StatusObserver observer) {
		getServiceShare().addConnectObserver(observer);
	}

	public void registDataSyncObserver(final StatusObserver observer) {
		getServiceShare().addDataSyncObserver(observer);
	}

	/**
	 * Creates the Vector for an id on first use. The contains check stops one callback from being
	 * added twice, so it fires once per event.
	 */
	public void registNotifier(final int notify, final INotifyCallBack noti) {
		Vector<INotifyCallBack> notifies = getServiceShare().getNotifiers().get(
				notify);
		if (notifies == null) {
			notifies = new Vector<INotifyCallBack>();
			getServiceShare().getNotifiers().put(notify, notifies);
		}
		if (!notifies.contains(noti)) {
			notifies.add(noti);
		}
	}


	public void registNotifiers(final INotifyCallBack noti,
			final int... notify) {
		int len = notify.length;
		for (int i = 0; i < len; ++i) {
			registNotifier(notify[i], noti);
		}
	}

	public void registStickyNotifier(final int notify,
			final INotifyCallBack noti) {
		// Sticky and sync lists are ArrayLists rather than the Vectors used for plain notifiers.
		// They follow the same create-on-first-use and no-duplicate rules.
		List<INotifyCallBack> notifies = getServiceShare()
				.getStickyNotifiers().get(notify);
		if (notifies == null) {
			notifies = new ArrayList<INotifyCallBack>();
			getServiceShare().getStickyNotifiers().put(notify,
					notifies);
		}
		if (!notifies.contains(noti)) {
			notifies.add(noti);
		}
	}

	public void registSyncNotifier(final int notify,
			final INotifyCallBack noti) {
		List<INotifyCallBack> notifies = getServiceShare().getSyncNotifiers()
				.get(notify);
		if (notifies == null) {
			notifies = new ArrayList<INotifyCallBack>();
			getServiceShare().getSyncNotifiers().put(notify, notifies);
		}
		if (!notifies.contains(noti)) {
			notifies.add(noti);
		}
	}

	protected void sendP2e(int cid, String body, INotifyCallBack callBack) {
		// The seq returned by the service decides what onReqSend does: send an error callback, or
		// store the callback and the body under that seq.
		onReqSend(cid, YueyunClient.getThPartService().sendP2e(YueyunConfigs.BUSINESS_TAG, body,
				getThirdMid(), cid), body, callBack);
	}

	protected void sendP2p(int cid, int p2pId, String body, INotifyCallBack callBack) {
		// Sends from YueyunClient.getSelfId() to p2pId. sendP2pWithOffline below differs only in
		// the service method it calls.
		onReqSend(cid, YueyunClient.getThPartService().sendP2p(YueyunClient.getSelfId(), p2pId,
				YueyunConfigs.BUSINESS_TAG, body, getThirdMid(), cid), body, callBack);
	}

	protected void sendP2pWithOffline(int cid, int p2pId, String body, INotifyCallBack callBack) {
		onReqSend(cid, YueyunClient.getThPartService().sendP2pWithOffline(YueyunClient.getSelfId(), p2pId,
				YueyunConfigs.BUSINESS_TAG, body, getThirdMid(), cid), body, callBack);
	}


	public void unRegistConnectObserver(final StatusObserver observer) {
		getServiceShare().removeConnectObserver(observer);
	}

	public void unRegistDataSyncObserver(final StatusObserver observer) {
		getServiceShare().removeDataSyncObserver(observer);
	}

	/**
	 * Removing a callback that was never registered, or one under an id with no list, does
	 * nothing. An emptied list stays in the map.
	 */
	public synchronized void unRegistNotifier(final int notify,
			final INotifyCallBack noti) {
		Vector<INotifyCallBack> notifies = getServiceShare().getNotifiers().get(
				notify);
		if (notifies == null) {
			return;
		}
		notifies.remove(noti);
	}


	public synchronized void unRegistNotifiers(final INotifyCallBack noti,
			final int... notify) {
		int len = notify.length;
		for (int i = 0; i < len; ++i) {
			unRegistNotifier(notify[i], noti);
		}
	}

	public void unregistStickyNotifier(final int notify,
			final INotifyCallBack noti) {
		List<INotifyCallBack> notifies = getServiceShare()
				.getStickyNotifiers().get(notify);
		if (notifies == null) {
			return;
		}
		notifies.remove(noti);
	}

	public synchronized void unregistSyncNotifier(final int notify,
			final INotifyCallBack noti) {
		List<INotifyCallBack> notifies = getServiceShare().getSyncNotifiers()
				.get(notify);
		if (notifies == null) {
			return;
		}
		notifies.remove(noti);
	}

	public synchronized void notifyUI(final int notify, Object err) {
		// Works on a copy, so changes other threads make to the registered list do not disturb
		// this loop.
		Vector<INotifyCallBack> notifies = getNotifies(notify);
		if (notifies == null) {
			return;
		}

		Enumeration<INotifyCallBack> enumeration = notifies.elements();
		while (enumeration.hasMoreElements()) {
			INotifyCallBack notifyUI = enumeration.nextElement();
			UIData uiData = new UIData(notify, err);
			YLog.dAsync("notifyUI notifyId:" + Integer.toHexString(notify)
					+ " size:" + notifies.size());
			runOnUIThread(notifyUI, uiData);
		}
	}

	protected void onReqSend(int mid, int cid, long seq, Object param,
			INotifyCallBack callBack) {
		onReqSend(mid, cid, seq, param, callBack, null);
	}

	private void onReqSend(int funcId, long seq, Object param,
			INotifyCallBack callBack, Object msg) {
		// Seq -1 and -2 are send failures, reported at once with error codes 11000 and 11001. Seq
		// 0 and any value below -2 neither call back nor store anything.
		if (seq == -1L) {
			final UIData uiData = new UIData(funcId, 11000, msg);
			runOnUIThread(callBack, uiData);
			return;
		}

		if (seq == -2L) {
			UIData uiData = new UIData(funcId, 11001, msg);
			changeFuncId(uiData);
			runOnUIThread(callBack, uiData);
			return;
		}

		// A successful send keeps the callback, plus the param when it is non-null, under the seq
		// in the service share. For example, seq 7 stores both at key 7.
		if (seq >= 1L) { // 请求发送成功
			getServiceShare().putCallback(seq, callBack);
			if (null != param) {
				getServiceShare().putParam(seq, param);
			}
		}
	}

	protected void callbackUIImmediately(int mid, int cid, int errCode,
			INotifyCallBack notifyCallBack, Object ext) {
		if (notifyCallBack == null) {
			return;
		}
		// The function id comes from UIData.createDefaultFuncId(mid, cid), the same id onReqSend
		// builds for a request with that mid and cid.
		final UIData uiData = new UIData(UIData.createDefaultFuncId(mid, cid),
				errCode, ext);
		runOnUIThread(notifyCallBack, uiData);
	}

	private void runOnUIThread(final INotifyCallBack callBack,
			final UIData uiData) {
		if (callBack == null)
			return;
		// Posting defers the callback until the main handler runs it. uiData is captured final and
		// logged just before delivery.
		HandlerUtil.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				YLog.d("third service, notifyCallBack()"
						+ " funcId:0x" + Integer.toHexString(uiData.getFuncId())
						+ " mid:0x" + Integer.toHexString(uiData.getMid())
						+ " cid:0x" + Integer.toHexString(uiData.getCid())
						+ " errorCode:" + uiData.getErrorCode()
						+ " data:"
						+ ((uiData.getData() != null) ? uiData.getData().getClass() : "null"));
				callBack.notifyCallBack(uiData);
			}

		});
	}
}
