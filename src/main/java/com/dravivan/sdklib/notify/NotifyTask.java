/*
 * Holds one callback together with the data to pass to it; NotifyQueue reuses these objects as
 * ring-buffer slots and sets both fields under its lock.
 */
package com.dravivan.sdklib.notify;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;

final class NotifyTask {
	private INotifyCallBack callback = null;
	private Object data = null;
	
	public void setCallback(INotifyCallBack callback) {
		this.callback = callback;
	}
	
	public Object getData() {
		return data;
	}

	public INotifyCallBack getCallback() {
		return callback;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
}
