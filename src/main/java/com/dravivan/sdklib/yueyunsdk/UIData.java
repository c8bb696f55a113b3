/*
 * Carries one response or push result to the UI: a function id that packs a main id in its top
 * byte and a sub id in the lower bits, an error code where 0 means success, and an untyped
 * payload. INotifyCallBack's abstract callbacks read isRspSuccess, getErrorCode and getData to
 * pick the success, error or push path.
 */
package com.dravivan.sdklib.yueyunsdk;

/**
 * UI层回调数据Entity
 * 
 */
public class UIData {

	private Object data;
	private int errorCode;
	private int funcId;
	private int mid;
	private int cid;
	
	public UIData(int funcId, Object data) {
		this.funcId = funcId;
		this.data = data;
	}

	public UIData(int funcId, int errorCode, Object data) {
		this.funcId = funcId;
		this.errorCode = errorCode;
		this.data = data;
	}

	public int getCid() {
		// If any bit of the second byte is set, that byte is returned in place, not shifted down;
		// otherwise the low byte is returned. E.g. 0x1000200 gives 0x200 and 0x1000002 gives 2.
		if((funcId&0xff00)>0){
			return funcId&0xff00;
		}else{
			return funcId&0xff;
		}

	}
	
	/**
	 * 生成缺省协议号
	 * @param mid 主约定(功能)
	 * @param cid 子约定(操作)
	 * @return
	 */
	public static int createDefaultFuncId(int mid, int cid) {
		// Main id goes in the top byte and the sub id is added as is, e.g. (3, 5) gives 0x3000005.
		return mid * 0x1000000 + cid;
	}
	
	/**
	 * 生成自定义协议号
	 * @param mid 主约定(功能)
	 * @param cid 子约定(操作)
	 * @return
	 */
	public static int createCustomFuncId(int mid, int cid) {
		// Sub id is moved into the second byte, e.g. (3, 5) gives 0x3000500, which getCid returns
		// as 0x500.
		return mid * 0x1000000 + cid*0x100;
	}

	/**
	 * 获取数据
	 * @param <T>
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData() {
		return (T) data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getFuncId() {
		// Fills mid and cid as a side effect so toString can show them; until getFuncId is called
		// they print as 0.
		this.mid = getMid();
		this.cid = getCid();
		return funcId;
	}

	/**
	 * 获取mid(主约定)
	 * @return
	 */
	public int getMid(){
		// >> binds tighter than &, so this is the top byte; the mask drops the sign bits the
		// arithmetic shift copies in when funcId is negative.
		return funcId>>24 & 0x000000FF;
	}

	public boolean isRspError() {
		return errorCode != 0;
	}
	/**
	 * 判断是否成功
	 * @return
	 */
	public boolean isRspSuccess() {
		return errorCode == 0;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}

	@Override
	public String toString() {
		return "UIData{" +
				"funcId=" + funcId +
				", errorCode=" + errorCode +
				", data=" + data +
				", mid=" + mid +
				", cid=" + cid +
				'}';
	}
}
