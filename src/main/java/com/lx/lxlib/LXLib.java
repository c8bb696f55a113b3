/*
 * A singleton bridge to a native messaging library, which is loaded when the class is first
 * initialized. Outgoing requests, acknowledgements and revokes are unpacked from a RequestParam
 * and passed to native methods. For a new request, the native side fills a 24-byte buffer; a hex
 * message id is parsed from that buffer and stored back on the param along with the buffer. Static
 * callbacks hand received messages and connection-state changes to ProtocolManager. Private static
 * helpers map typed key/value reads and writes, and device queries, straight onto
 * ProtocolPreferences.
 */
package com.lx.lxlib;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.config.ProtocolPreferences;
import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class LXLib {
	/**
	 * Created eagerly, so the native library loads during class initialization and a missing
	 * library makes the first use of LXLib fail.
	 */
	private static LXLib instance = new LXLib();

	private LXLib() {
		System.loadLibrary("I_LX_SDK");
	}

	public static LXLib getInstance() {
		return instance;
	}

	public int create() {
		return this.Create();
	}

	public int initLib(String path) {
		YLog.d(path);
		// getBytes uses the platform default charset, and a null path throws here before reaching
		// native code.
		byte[] str = path.getBytes();
		return this.InitSDK(str);
	}

	public int release() {
		return this.Release();
	}

	private native int Create();

	private native int InitSDK(byte[] str);

	private native int Release();

	public int asynRequest(RequestParam param) {
		// An ack type of 255 marks a new outgoing request; any other value sends an
		// acknowledgement built from the 24-byte buffer the param already holds.
		if (param.getAckType() == 255) {
			byte[] buffer = new byte[24];
			// The native call writes the message header into buffer, and parseMsgId reads the id
			// from it.
			int result = this.SendMsgRequest(param.getMid(), param.getCid(),
					param.getFromIId(), param.getToIId(), param.getData(),
					buffer);
			long msgId = parseMsgId(buffer);
			param.setMsgId(msgId);
			// Keeping the buffer on the param lets a later acknowledgement or revoke for the same
			// message pass it back to native code.
			param.setBuffer(buffer);
			return result;
		} else {
			// The native boolean is turned into 1 or 0, while the request branch returns the
			// native int unchanged.
			return this.SendMsgAck(param.getBuffer(), param.getData(),
					param.getMid(), param.getCid(), param.getFromIId(),
					param.getToIId()) ? 1 : 0;
		}
	}

	private native int SendMsgRequest(int mid, int cid, int i_formId,
			int i_toId, byte[] data, byte[] outBuffer);

	private native boolean SendMsgAck(byte[] out_buf24, byte[] data, int mid,
			int cid, int i_formId, int i_toId);

	// Called from native code; the first argument is not used
	public static void NotifyCallBack(int type, int mid, int cid, int errCode,
			byte[] out_buf24, byte[] data, int pos, int fromId, int toId,
			long doTimestamp) {
		// A null or short out_buf24 makes parseMsgId throw before anything reaches
		// ProtocolManager.
		long msgId = parseMsgId(out_buf24);
		// Length is 0 only when data is null and pos is -1; otherwise pos is used as given, so
		// non-null data with pos -1 gives a length of -1.
		int len = data == null && pos == -1 ? 0 : pos;
		YLog.d("mid=:" + mid + " cid:" + cid + " errCode:" + errCode
				+ " msgId:" + msgId + " data:"
				+ (data != null ? new String(data) : "null") + " len:" + len
				+ " timestamp:" + doTimestamp);
		ProtocolManager.getInstance().onReceive(fromId, toId, msgId,
				out_buf24, doTimestamp, data, len, errCode, mid, cid);
	}

	private static void NotifyNetConnectState(int state) {
		ProtocolManager.getInstance().onConnectStatusChanged(state);
	}

	/**
	 * Takes 10 bytes starting at offset 8 as text and parses them as hex, e.g. "000000001A" gives
	 * 26. Ten hex digits always fit in a long, but non-hex text throws NumberFormatException.
	 */
	private static long parseMsgId(byte[] out_buf24) {
		String format = new String(out_buf24, 8, 10);
		YLog.d("LMYMSGID", "mid=0x msgId:" + format);
		long msgId = Long.parseLong(format, 16);
		YLog.d("LMYMSGID", "mid=0x msgId:" + msgId);
		return msgId;
	}

	private native void GetIDResult(byte[] buf);

	private native int EnDecode(byte[] res, int pos);

	public String enDecode(byte[] res, int pos) {
		// EnDecode works on res in place, and 0 means success; any other result returns null.
		int result = EnDecode(res, pos);
		if (result == 0) {
			StringBuilder resultStr = new StringBuilder();
			String enDecodeString = ProtocolPreferences.toHexString(res,
					resultStr);
			return enDecodeString;
		}
		return null;
	}

	public byte[] enDecodeBytes(byte[] res, int pos) {
		int result = EnDecode(res, pos);
		if (result == 0) {
			// Returns the same array the caller passed in, now holding the transformed bytes.
			return res;
		}
		return null;
	}

	public int asynRevokeRequest(RequestParam param) {
		return SendRevokeMsgRequest(param.getBuffer(), param.getData(),
				param.getMid(), param.getCid(), param.getFromIId(),
				param.getToIId()) ? 1 : 0;
	}

	private native boolean SendRevokeMsgRequest(byte[] out_buf24, byte[] data,
			int mid, int cid, int FormId, int toId);

	private native void SetNetState(int type);

	private native void SetLocation(byte[] location);


	public void setNetState(int netState) {
		SetNetState(netState);
	}

	public void setLocation(double latitude, double longitute) {
		// Double.toString builds the text, so 31.2 and 121.5 become "31.2,121.5", while very small
		// values use exponent form such as "1.0E-4".
		String location = latitude + "," + longitute;
		SetLocation(location.getBytes());
	}

	/**
	 * Each accessor passes its key and default straight to ProtocolPreferences and adds no caching
	 * or checks.
	 */
	private static boolean getBoolForKey(String key, boolean defaultValue) {
		return ProtocolPreferences.getBoolean2(key, defaultValue);
	}

	private static String getDeviceNumber() {
		return ProtocolPreferences.getDeviceNumber();
	}

	private static double getDoubleForKey(String key, double defaultValue) {
		return ProtocolPreferences.getDouble(key, defaultValue);
	}

	private static float getFloatForKey(String key, float defaultValue) {
		return ProtocolPreferences.getFloat2(key, defaultValue);
	}

	private static int getIntegerForKey(String key, int defaultValue) {
		return ProtocolPreferences.getInt2(key, defaultValue);
	}

	private static String getLocalIp() {
		return ProtocolPreferences.getLocalIp();
	}

	private static String getMacAddress() {
		return ProtocolPreferences.getMacAddress();
	}

	private static int getNetworkType() {
		return ProtocolPreferences.getNetworkType();
	}

	private static String getPhoneType() {
		return ProtocolPreferences.getModel();
	}

	private static String getSimCardNumber() {
		return ProtocolPreferences.getSimCardNumber();
	}

	private static String getStringForKey(String key, String defaultValue) {
		return ProtocolPreferences.getString(key, defaultValue);
	}

	private static void removeForkey(String key) {
		ProtocolPreferences.remove(key);
	}

	private static void setBoolForKey(String key, boolean value) {
		ProtocolPreferences.setBoolean(key, value);
	}

	private static void setDoubleForKey(String key, double value) {
		ProtocolPreferences.setDouble(key, value);
	}

	private static void setFloatForKey(String key, float value) {
		ProtocolPreferences.setFloat(key, value);
	}

	private static void setIntegerForKey(String key, int value) {
		ProtocolPreferences.setInt(key, value);
	}

	private static void setStringForKey(String key, String value) {
		ProtocolPreferences.setString(key, value);
	}

}
